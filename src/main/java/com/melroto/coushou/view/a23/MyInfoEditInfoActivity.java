/*
 * Shows and edits the signed-in user's profile: nickname, sex, birthday, introduction and interest
 * tags. On start it checks the network, then loadDate fetches the profile on a background task,
 * and disposeData fills the views and the tag grid. Each field opens its own dialog: a nickname is
 * checked by the server in ValidateNameTask before it is shown, and a birthday is picked in a date
 * dialog. Tag editing goes to MoreSignActivity, and the tags that screen returns come back through
 * onActivityResult. The commit button runs uploadDataTask, which reads the views, posts the
 * changes, saves them to shared preferences and closes with result code 17.
 */
package com.melroto.coushou.view.a23;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melroto.coushou.adapter.SignAdapter;
import com.melroto.coushou.common.ApplicationContext;
import com.melroto.coushou.model.PersonalDetails;
import com.melroto.coushou.model.TagBean;
import com.melroto.coushou.model.UserBean;
import com.melroto.coushou.util.ExceptionManager;
import com.melroto.coushou.util.HttpClientUtil;
import com.melroto.coushou.util.JSONUtil;
import com.melroto.coushou.util.LogUtil;
import com.melroto.coushou.util.SharedPreferencesUtil;
import com.melroto.coushou.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑个人信息界面
 */
public class MyInfoEditInfoActivity extends BaseActivity implements View.OnClickListener {

	/** 标题 */
	private TextView title;

	/**
	 * Cached from getResources() in initComponent and used by the tasks for URLs, messages and the
	 * placeholder tag label.
	 */
	private Resources resource;

	// 待修改字段
	private TextView fieldName;
	private RadioGroup seGroup;// 性别
	/**
	 * Sex label currently chosen; it is set from the checked radio button's text, from the loaded
	 * profile, or in uploadDataTask, and sent to the server.
	 */
	private String checkRadioId;

	private RadioButton man;

	private RadioButton woman;

	private TextView birthday;
	private TextView introCotent;

	/**
	 * Nickname sent on upload; set after a successful name check and reread from the view before
	 * each upload.
	 */
	private String nickNameStr;
	/**
	 * Birthday text as shown in the view, in the form year-month-day with dashes.
	 */
	private String birthStr;
	/**
	 * Birthday digits with the dashes removed plus six zeros appended; this is the form posted to
	 * the server.
	 */
	private String newBirthStr;
	private String newName;
	/**
	 * Tags shown in the grid; index 0 is always the placeholder app tag with id "-1" once data has
	 * loaded, and the user's tags follow it.
	 */
	private List<TagBean> userTabLst = new ArrayList<TagBean>();

	/**
	 * Comma-joined tag ids built by ListToArrayString, or after a successful upload the JSON of
	 * the user's tags.
	 */
	private String tagStr = "";

	/**
	 * One dialog shared by the load, name-check and upload tasks; each task dismisses it and sets
	 * it to null when it finishes.
	 */
	private ProgressDialog progressDialog;

	// 控件
	private Button leftBtn;
	private Button rightBtn;
	private RelativeLayout nameLayout, birthLayout, introLayout;
	private ImageView nameEditImg, birthEditImg, introEditImg;
	private Button commitBtn;

	private Context context;

	/**
	 * Current user profile; first read from shared preferences, then replaced by the parsed server
	 * reply in disposeData.
	 */
	private PersonalDetails personalDetail;
	/** 当前用户基本 */
	private UserBean user = new UserBean();

	/**
	 * Set to a fresh Calendar in dateAlert and uploadDataTask only to read the current year, month
	 * and day.
	 */
	private Calendar c = null; // 包含当前的日期时间

	/** 当前系统年 */
	private int currentYear = 0;
	/** 新的年份 */
	private int newYear = 0;
	/** 当前系统年 本人年龄 */
	private int age = 0;
	/** 当前用户ID */
	private String userIdStr;
	/** 显示标签的GridView */
	private GridView personal_tag;
	/** 系统地址 */
	private String urlConnection;
	private String upAge;
	private String newTagString;
	/**
	 * Tag id values returned by MoreSignActivity; both stay null unless that screen returned
	 * result code 2, and they are posted as-is on upload.
	 */
	private String oldTagString;
	private String ageStr;
	private LinearLayout sign_gridview;
	private String appTag;
	/**
	 * Adapter for the tag grid; created in disposeData, or in onActivityResult if the profile
	 * never loaded.
	 */
	private SignAdapter singAdapter;

	/**
	 * Layout must be set before initComponent looks up views, and views must exist before initData
	 * starts loading into them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.edit_personal_info);

		initComponent();

		initData();
	}

	/**
	 * 初始化 控件
	 */
	private void initComponent() {
		// Looks up every view, wires click listeners, and reads the current user id and base URL;
		// it must run before any task starts.
		context = this;

		resource = getResources();

		urlConnection = resource.getString(R.string.urlConnection);

		userIdStr = SharedPreferencesUtil.getCurrentUserId(this);

		leftBtn = (Button) findViewById(R.id.top_bar_left_button);
		leftBtn.setText(R.string.back_txt);
		leftBtn.setOnClickListener(this);
		// The right button of the top bar is hidden so only the back button shows.
		rightBtn = (Button) findViewById(R.id.top_bar_right_button);
		rightBtn.setVisibility(View.INVISIBLE);

		title = (TextView) findViewById(R.id.top_bar_center_text);
		title.setBackgroundResource(R.drawable.setting_info);

		fieldName = (TextView) findViewById(R.id.field_nickName);
		nameEditImg = (ImageView) findViewById(R.id.view_editImg);
		birthday = (TextView) findViewById(R.id.field_birthday_data);
		birthEditImg = (ImageView) findViewById(R.id.view_editBirthday);
		introCotent = (TextView) findViewById(R.id.field_intro_content);
		introEditImg = (ImageView) findViewById(R.id.view_editIntro);
		/** 标签 */
		personal_tag = (GridView) findViewById(R.id.personal_tag);

		commitBtn = (Button) findViewById(R.id.commit_btn);
		commitBtn.setVisibility(View.VISIBLE);

		seGroup = (RadioGroup) findViewById(R.id.group_sex);
		// Keeps checkRadioId in step with the group: the label text of the newly checked button
		// becomes the selected sex.
		seGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 获取变更后的选中项的ID(同时或者radiogroup.getCheckID())
				int checkID = group.getCheckedRadioButtonId();
				// 根据ID获取RadioButton的实例
				RadioButton rb = (RadioButton) findViewById(checkID);

				checkRadioId = rb.getText().toString();
				/** 选中的性别 */
				LogUtil.debug("选择的性别----checkRadioId:" + checkRadioId);

			}
		});

		// 监听昵称
		fieldName.setClickable(true);
		fieldName.setFocusable(true);
		fieldName.setOnClickListener(this);
		nameEditImg.setOnClickListener(this);

		// 监听生日日期变化
		birthday.setClickable(true);
		birthday.setFocusable(true);
		birthday.setOnClickListener(this);
		// The birthday text here is whatever the layout holds before loading; dateAlert and the
		// upload reread it later.
		birthStr = birthday.getText().toString();

		LogUtil.debug("---------初始化时------日期转换前连接字符串格式" + birthStr);
		LogUtil.debug("---------初始化时------日期转换后连接字符串格式" + birthStr);
		
		birthEditImg.setOnClickListener(this);

		// 监听简介内容变化
		introCotent.setClickable(true);
		introCotent.setFocusable(true);
		introEditImg.setOnClickListener(this);
		introCotent.setOnClickListener(this);

		// 监听 提交按钮
		commitBtn.setOnClickListener(this);

		// Profile from shared preferences; the tag click handlers below read its interest tag ids.
		user = SharedPreferencesUtil.getCurrentUserInfo(context);

		// 点击标签区域进入标签界面
		sign_gridview = (LinearLayout) findViewById(R.id.sign_gridview);
		// Opens MoreSignActivity with request code 3, passing the user's current tag ids. The
		// stored ids are parsed as a tag list and joined with commas, e.g. tags with ids 5 and 7
		// give "5,7," and then "5,7" after the last comma is cut. When parsing yields no tags, the
		// stored string is passed unchanged.
		sign_gridview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				String tagIdStr = user.getInterestTagIds();
				LogUtil.debug("user.getInterestTagIds();编号列表: " + user.getInterestTagIds());
				StringBuffer tagIdresult = new StringBuffer();
				LogUtil.debug("-------------tagIdresult:" + tagIdStr);
				// 解析标签列表

				List<TagBean> tagBeanIds = JSONUtil.getTagLst(tagIdStr);
				TagBean tagBeans = new TagBean();
				if (tagBeanIds == null || ("").equals(tagBeanIds)
						|| tagBeanIds.size() <= 0) {
					// 传递空的相应标签到移动界面

				} else {
					for (int i = 0; i < tagBeanIds.size(); i++) {
						tagBeans = tagBeanIds.get(i);
						tagIdresult.append(tagBeans.getTagId() + ",");
					}

					tagIdStr = tagIdresult.toString();
					// Drops the trailing comma the loop always adds after each id.
					if (tagIdStr != null && !("").equals(tagIdStr.trim())) {
						try {
							// 过滤最后 “ ， ” 分号
							tagIdStr = tagIdStr.substring(0,
									tagIdStr.length() - 1);
						} catch (Exception e) {
							e.fillInStackTrace();
							tagIdStr = null;
						}
					}
					LogUtil.debug("--------得到并转换后，传递前的tagIdStr----" + tagIdStr);
				}

				intent.putExtra("tagIds", tagIdStr);
				LogUtil.debug("user.getInterestTagIds();编号列表: "
						+ intent.getStringExtra("tagIds"));
				intent.setClass(MyInfoEditInfoActivity.this, MoreSignActivity.class);
				// Request code 3 is the one onActivityResult checks for to rebuild the tag grid.
				MyInfoEditInfoActivity.this.startActivityForResult(intent, 3);
			}

		});
		
		// Any tag in the grid opens the same tag screen with the same extras as a click on the tag
		// area above.
		personal_tag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				String tagIdStr = user.getInterestTagIds();
				StringBuffer tagIdresult = new StringBuffer();
				LogUtil.debug("-------------tagIdresult:" + tagIdStr);
				// 解析标签列表

				List<TagBean> tagBeanIds = JSONUtil.getTagLst(tagIdStr);
				TagBean tagBeans = new TagBean();
				if (tagBeanIds == null || ("").equals(tagBeanIds)
						|| tagBeanIds.size() <= 0) {
					// 传递空的相应标签到移动界面

				} else {
					for (int i = 0; i < tagBeanIds.size(); i++) {
						tagBeans = tagBeanIds.get(i);
						tagIdresult.append(tagBeans.getTagId() + ",");
					}

					tagIdStr = tagIdresult.toString();
					if (tagIdStr != null && !("").equals(tagIdStr.trim())) {
						try {
							// 过滤最后 “ ， ” 分号
							tagIdStr = tagIdStr.substring(0,
									tagIdStr.length() - 1);
						} catch (Exception e) {
							e.fillInStackTrace();
							tagIdStr = null;
						}
					}
					LogUtil.debug("--------得到并转换后，传递前的tagIdStr----" + tagIdStr);
				}
				intent.putExtra("tagIds", tagIdStr);
				LogUtil.debug("user.getInterestTagIds();编号列表: "
						+ intent.getStringExtra("tagIds"));
				intent.setClass(MyInfoEditInfoActivity.this, MoreSignActivity.class);
				MyInfoEditInfoActivity.this.startActivityForResult(intent, 3);
			}
		});

		// The whole row of each field also opens that field's dialog, like the text and edit icon
		// do.
		nameLayout = (RelativeLayout) findViewById(R.id.name_layout);
		nameLayout.setOnClickListener(this);
		birthLayout = (RelativeLayout) findViewById(R.id.birth_layout);
		birthLayout.setOnClickListener(this);
		introLayout = (RelativeLayout) findViewById(R.id.intro_layout);
		introLayout.setOnClickListener(this);

		// 获取选择性别
		man = (RadioButton) findViewById(R.id.sex_man);
		woman = (RadioButton) findViewById(R.id.sex_women);

		if (sign_gridview.getId() == 9) {
			sign_gridview.setVisibility(View.GONE);

		}

	}

	/**
	 * Warns and closes when there is no network. finish() only schedules closing, so execution
	 * still reaches loadDate below.
	 */
	private void initData() {
		// 判断网络是否正常
		boolean isExistNetwork = checkNetWorkState();
		if (!isExistNetwork) {
			Toast.makeText(MyInfoEditInfoActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
			finish();
		}
		loadDate();
	}

	/**
	 * Each profile field has three views (row, text and edit icon) that all open the same dialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 确定 */
		case R.id.commit_btn:
			// Commit uploads all fields at once; none of the dialogs send anything to the server
			// by themselves.
			LogUtil.debug("#########userIdStr:"+userIdStr);
			// 上传服务器
			new uploadDataTask().execute(0);
			break;
		/** 昵称--begin */
		case R.id.name_layout:
			nameAlert();
			break;
		case R.id.field_nickName:
			nameAlert();
			break;
		case R.id.view_editImg:
			nameAlert();
			break;
		/** 昵称--end */
		/** 生日--begin */
		case R.id.birth_layout:
			dateAlert();
			break;
		case R.id.field_birthday_data:
			dateAlert();
			break;
		case R.id.view_editBirthday:
			dateAlert();
			break;
		/** 生日--end */
		/** 简介--begin */
		case R.id.intro_layout:
			introAlert();
			break;
		case R.id.field_intro_content:
			introAlert();
			break;
		case R.id.view_editIntro:
			introAlert();
			break;
		/** 简介--end */
		case R.id.personal_tag:
			tagLoad();
			break;

		case R.id.top_bar_left_button:
			exitRegisteActivity();
			break;
		}
	}

	/**
	 * 点击标签 进入标签界面
	 */
	private void tagLoad() {
		// Starts the tag screen with the user id, nickname and a fixed action string, without
		// waiting for a result.
		Intent intent = new Intent(MyInfoEditInfoActivity.this, MoreSignActivity.class);
		intent.putExtra("userId", userIdStr);
		intent.putExtra("nickName", nickNameStr);
		intent.setAction("0x111");
		startActivity(intent);
	}

	/** 个人简介--改变 */
	private String newIntro;

	/**
	 * An empty entry leaves newIntro unchanged, and the view is then set to whatever newIntro
	 * already held. A non-empty entry replaces both. Nothing is sent until commit.
	 */
	private void introAlert() {
		LogUtil.debug("----------------修改简介-----------");
		View textEntryView = LayoutInflater.from(this).inflate(R.layout.person_intro, null);
		final EditText mIntro_edit = (EditText) textEntryView.findViewById(R.id.intro_edit);
		// Prefills the editor with the shown text and puts the cursor at its end.
		mIntro_edit.setText(introCotent.getText().toString());
		mIntro_edit.setSelection(introCotent.getText().length());
		new AlertDialog.Builder(this)
		.setTitle(R.string.title_intro)
		.setView(textEntryView)
		.setNegativeButton(
				R.string.btn2_name,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
					}
				})
				.setPositiveButton(R.string.btn1_name,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								LogUtil.debug("------------你点击了确定----------------");
								if (!mIntro_edit.getText().toString()
										.equals("")) {
									newIntro = mIntro_edit.getText().toString();
								}
								introCotent.setText(newIntro);
								LogUtil.debug("------------你设置了新简介----------------"
										+ newIntro);
							}
						}).show();
	}

	/**
	 * 从标签界面返回，同时将后来编辑的标签列表返回
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a return from the tag screen (request code 3) with result code 2 is handled; any
		// other result just goes to the superclass.
		if (3 == requestCode && 2 == resultCode) {
			if (singAdapter == null) {// the profile did not load
				singAdapter = new SignAdapter(this);
			}
			// Rebuilds the list from scratch: placeholder app tag with id "-1" first, then the
			// checked tags returned by the tag screen.
			userTabLst.clear();
			TagBean tagBean = new TagBean();
			tagBean.setTag(resource.getString(R.string.appTagName));
			tagBean.setTagId("-1");
			userTabLst.add(0, tagBean);
			
			ArrayList<TagBean> checkedTagBeanLst = data.getParcelableArrayListExtra("checkedTagLst");
			// These two values are kept for uploadDataTask, which posts them as the old and new
			// tag ids.
			oldTagString = data.getStringExtra("getOldTagIds");
			newTagString = data.getStringExtra("getNewTagIds");
			// With no tags returned, the grid shows only the placeholder, and the early return
			// skips the superclass call.
			if (checkedTagBeanLst == null || checkedTagBeanLst.size() == 0) {
				// 传递空的相应标签到移动界面
				
				singAdapter.setPersonalLetterData(userTabLst);
				personal_tag.setAdapter(singAdapter);
				singAdapter.notifyDataSetChanged();
				return;
				
			} else {
				userTabLst.addAll(checkedTagBeanLst);
				singAdapter.setPersonalLetterData(userTabLst);
				personal_tag.setAdapter(singAdapter);
				singAdapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 昵称----改变 */
	private void nameAlert() {
		// Validates the entry locally and only then checks it with the server. An empty entry does
		// nothing. Over 10 characters, or an entry that fails StringUtils.isMatcherUser, shows a
		// toast. The view changes only after ValidateNameTask accepts the name.
		LogUtil.debug("----------------修改用户昵称-----------");
		View textEntryView = LayoutInflater.from(this).inflate(
				R.layout.myedit_nickname, null);
		final EditText mname_edit = (EditText) textEntryView.findViewById(R.id.rename_edit);
		mname_edit.setText(fieldName.getText().toString());
		mname_edit.setHint(R.string.length_out);
		mname_edit.setSelection(fieldName.getText().length());

		new AlertDialog.Builder(this)
				.setTitle(R.string.title_name)
				.setView(textEntryView)
				.setNegativeButton(
						R.string.btn2_name,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setPositiveButton(R.string.btn1_name,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								LogUtil.debug("------------你点击了确定----------------");
								if (!"".equals(mname_edit.getText().toString())) {
									newName = mname_edit.getText().toString();
									LogUtil.debug("------------验证前输入的昵称："+newName);
									if (newName.length() > 10) {
										Toast.makeText(
												MyInfoEditInfoActivity.this,
												getResources().getString(
														R.string.length_out), 1)
												.show();
									} else if (newName.length() < 1) {
										Toast.makeText(
												MyInfoEditInfoActivity.this,
												getResources().getString(
														R.string.length_short),
												1).show();
									} else if (!StringUtils
											.isMatcherUser(newName)) {
										Toast.makeText(
												MyInfoEditInfoActivity.this,
												getResources().getString(
														R.string.name_style_error),
												1).show();
									} else {
										// newName must be set before this line, because the task
										// copies it into its own field when it is created.
										new ValidateNameTask().execute(0);
									}
								}
								LogUtil.debug("------------你设置了新昵称----------------"
										+ newName);
							}
						}).show();
	}

	/** 生日----改变 */
	private void dateAlert() {
		// Opens a date dialog starting at the birthday currently shown, or at today when that text
		// is not three dash-separated numbers.
		LogUtil.debug("----------------修改用户生日-----------");
		// currentYear is recorded here and used for the age in the date callback.
		c = Calendar.getInstance();
		currentYear = c.get(Calendar.YEAR);
		LogUtil.debug("---------获得的年的时间：" + currentYear);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		birthStr = birthday.getText().toString();
		if (birthStr != null) {
			String[] birthArray = birthStr.split("-");
			if (birthArray == null || birthArray.length != 3) {
				year = c.get(Calendar.YEAR);
				month = c.get(Calendar.MONTH);
				day = c.get(Calendar.DAY_OF_MONTH);
			} else {
				try {
					year = Integer.parseInt(birthArray[0]);
					// The picker counts months from 0, so the shown month is reduced by 1, e.g.
					// "1990-05-20" opens at month index 4.
					month = Integer.parseInt(birthArray[1]) - 1;
					day = Integer.parseInt(birthArray[2]);
				} catch (Exception e) {
					year = c.get(Calendar.YEAR);
					month = c.get(Calendar.MONTH);
					day = c.get(Calendar.DAY_OF_MONTH);
				}
			}
		}

		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			/** 该处的方法onDataSet，每次点击“完成之后运行” */
			public void onDateSet(DatePicker datePicker, int year,int month, int dayOfMonth) {/** 注意参数 */
				// Formats the picked date with a leading zero on one-digit months and days. For
				// example, year 2000, month index 2 and day 5 give "2000-03-05"; month index 9
				// gives "10" with no zero.
				if (month < 9 && dayOfMonth <= 9)
					birthday.setText(new StringBuilder().append(year)
							.append("-0").append((month + 1)) /** 得到月份时加 "+1" */
							.append("-0").append(dayOfMonth));
				else if (month < 9)
					birthday.setText(new StringBuilder().append(year)
							.append("-0").append((month + 1)).append("-")
							.append(dayOfMonth));
				else if (dayOfMonth <= 9)
					birthday.setText(new StringBuilder().append(year)
							.append("-").append((month + 1)).append("-0")
							.append(dayOfMonth));
				else
					birthday.setText(new StringBuilder().append(year)
							.append("-").append((month + 1)).append("-")
							.append(dayOfMonth));
				birthStr = birthday.getText().toString();
				// Joining the parts drops the dashes, e.g. "2000-03-05" becomes "20000305", and
				// then "20000305000000" with the six zeros added.
				String[] numArray = birthStr.split("-");
				StringBuffer resultStr = new StringBuffer();
				for (String num : numArray) {
					resultStr.append(num);
				}
				newBirthStr = resultStr.toString() + "000000";
				newYear = year;
				// Age counts whole years only: the current year minus the picked year, ignoring
				// month and day.
				age = currentYear - newYear;
				LogUtil.debug("---------------当前系统时间减去输入的时间求出的年龄："
						+ age);
				LogUtil.debug("---------------日期转换成连接字符串格式" + birthStr);
				LogUtil.debug("newBirthStr" + newBirthStr);
			}
		}, year, month, day).show();
	}

	/**
	 * 处理旧标签
	 * 
	 * @param tagString
	 * 
	 * @return
	 */
	public String oldTagLstToString(String tagString) {
		// The result is each tag id parsed from tagString followed by a comma, with the last
		// character dropped. Null or empty input, or any exception while parsing, gives null.
		String mOldTagString = "";
		// Any exception while parsing or building the string sets the result to null.
		if (tagString != null && !"".equals(tagString)) {
			try {
				List<TagBean> tagBennLst = JSONUtil.getTagLst(tagString);
				if (tagBennLst != null && tagBennLst.size() > 0) {
					for (int i = 0; i < tagBennLst.size(); i++) {
						TagBean tabBean = tagBennLst.get(i);
						if (tabBean != null) {
							mOldTagString += tabBean.getTagId() + ",";
						}
					}
					LogUtil.debug("处理前旧标签字符串: " + mOldTagString);
					// Removes the trailing comma added after the last id.
					if (mOldTagString != null
							&& !"".equals(mOldTagString.trim())) {
						try {
							// 过滤最后 “ ， ” 分号
							mOldTagString = mOldTagString.substring(0,
									mOldTagString.length() - 1);
						} catch (Exception e) {
							e.fillInStackTrace();
							mOldTagString = null;
						}
					}
					LogUtil.debug("处理后标签字符串: " + tagStr);

				}
			} catch (Exception e) {
				e.fillInStackTrace();
				mOldTagString = null;
			}
		} else {
			mOldTagString = null;
		}

		return mOldTagString;
	}

	/**
	 * 处理标签
	 */
	public void ListToArrayString() {
		// Skips index 0 and any tag with a null id or id "-1", so the placeholder app tag is never
		// included. For example, [placeholder, id 4, id 9] gives "4,9". With only the placeholder,
		// tagStr stays empty.
		tagStr = "";
		if (userTabLst != null) {
			for (int i = 0; i < userTabLst.size(); i++) {
				TagBean tabBean = userTabLst.get(i);
				if (i != 0 && tabBean != null
						&& tabBean.getTagId() != null
						&& !"-1".equals(tabBean.getTagId())) {
					tagStr += tabBean.getTagId() + ",";
				}
			}
		}
		LogUtil.debug("处理前标签字符串: " + tagStr);
		if (tagStr != null && !"".equals(tagStr.trim())) {
			try {
				// 过滤最后 “ ， ” 分号
				tagStr = tagStr.substring(0, tagStr.length() - 1);
			} catch (Exception e) {
				e.fillInStackTrace();
				tagStr = null;
			}
		}

		LogUtil.debug("处理后标签字符串: " + tagStr);
	}

	/**
	 * 点击返回。退出修改页面
	 */
	private void exitRegisteActivity() {

		// Drops references held by the activity before closing it; a running task can still set
		// progressDialog again.
		progressDialog = null;
		context = null;
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	/**
	 * 从服务器获得信息
	 */
	private void loadDate() {

		// Fetches the profile off the main thread; the reply is either a short status code or
		// profile JSON for disposeData.
		AsyncTask<Integer, Void, String> at = new AsyncTask<Integer, Void, String>() {

			/*
			 * 显示要加载的圈圈 声明变量
			 */
			@Override
			protected void onPreExecute() {
				// Blocking progress dialog; the user profile is reloaded from preferences so the
				// request uses the stored user id.
				progressDialog = ProgressDialog.show(context, null, resource
						.getString(R.string.data_loading_please_wait), true);
				user = SharedPreferencesUtil.getCurrentUserInfo(context);
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Integer... params) {

				// 准备服务器连接URL字符流保存结果
				StringBuffer uri_string = new StringBuffer(resource
						.getString(R.string.urlConnection));

				// 连接访问个人详情接口
				uri_string.append(resource
						.getString(R.string.search_userOwnDetail_action));

				// Posts to the base URL followed by the profile-detail action path.
				String result = acquireSystemInfo(user, uri_string);
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				// 关闭要加载的圈圈 关闭声明
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// An empty reply changes nothing on screen. The codes "0", "1", "3" and "-1" each
				// show a message, and anything else is treated as profile JSON.
				if (result == null || "".equals(result.trim())) {

				} else if (result.equals("0")) {
					// 0表示操作失败
					showToastInfo(R.string.manipulate_fail, Toast.LENGTH_LONG);
				} else if (result.equals("1")) {
					// 1表示成功
					showToastInfo(R.string.manipulate_success, Toast.LENGTH_LONG);
				} else if (result.equals("3")) {
					// 3表示请求超时
					showToastInfo(R.string.login_link_timeout, Toast.LENGTH_LONG);
				} else if (result.equals("-1")) {
					// -1表示 服务器异常
					showToastInfo(R.string.server_exception, Toast.LENGTH_LONG);
				} else {

					disposeData(result);
				}
				super.onPostExecute(result);
			}

		};

		at.execute(0);
	}

	/**
	 * 获取系统信息
	 * 
	 * @param currentLoginUser
	 *            登陆用户信息
	 * @param uri_string
	 *            服务器地址
	 * @return 服务器返回结果，"3"表示请求异常
	 */
	private String acquireSystemInfo(UserBean currentLoginUser,
			StringBuffer uri_string) {
		// Posts the user id and the app subclass value with a 120000 ms timeout. Any exception is
		// handed to ExceptionManager and turned into "3", which loadDate shows as a timeout.
		String result = null;
		String userId = currentLoginUser.getUserId();
		Map<String, String> data_map = new HashMap<String, String>();
		data_map.put("userId", userId);
		data_map.put("appSubclass", appTagId);
		try {

			result = HttpClientUtil.getStringByPost(uri_string.toString(),
					data_map, 120000);

		} catch (Exception e) {

			new ExceptionManager(e);

			result = "3";
		}
		return result;
	}

	/**
	 * 处理从接口得到的个人信息
	 * 
	 * @param result
	 */
	private void disposeData(String result) {

		// A null parse leaves every view as it was.
		user = JSONUtil.formatJSON2UserBeanInfo(result);
		if (user != null) {

			try {

				// The user id from preferences is set on the parsed profile and saved back with
				// its other fields.
				String userId = SharedPreferencesUtil
						.getCurrentUserId(context);
				// 用户ID
				user.setUserId(userId);
				// The grid list now comes from the loaded profile; the placeholder tag is inserted
				// at index 0 further down.
				userTabLst = user.getInterestList();
				user.setInterestList(userTabLst);

				SharedPreferencesUtil.saveUserInfo(context, userId, null, null,
						user.getNickName(), user.getSex(), user.getBirthday(),
						user.getHeaderUrl(), "", user.getDescription(), null, null, null,null,user.getAttentionNum(),user.getAge(),null,null,null,null,null);

			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// 设置昵称---begin

			fieldName.setText(user.getNickName().toString());
			LogUtil.debug(" 界面刚进来时，设置界面信息oldTagString:" + oldTagString);

			// 设置昵称---end

			// 设置性别---begin
			checkRadioId = user.getSex().toString();
			// Only these two sex labels check a radio button; any other value leaves both buttons
			// as they are.
			if ("男".equals(checkRadioId)) {
				man.setChecked(true);
				woman.setChecked(false);
			}
			if ("女".equals(checkRadioId)) {
				man.setChecked(false);
				woman.setChecked(true);
			}
			// 设置性别---end

			// 设置生日---begin
			birthStr = user.getBirthday();
			// A missing birthday shows a fixed default date, which dateAlert then opens at and
			// upload sends.
			if (user.getBirthday() == null || "".equals(user.getBirthday())) {
				birthday.setText("1913-01-01");
			} else
				birthday.setText(user.getBirthday());
			// 设置生日---end

			// 设置简介---begin
			if (user.getDescription() != null
					&& user.getDescription().toString() != null
					&& !"".equals(user.getDescription())) {
				// An empty description shows the default introduction text from resources instead.
				introCotent.setText(user.getDescription());
			} else
				introCotent.setText(getResources().getString(R.string.intro_content));
			// 设置简介---end

			// 设置标签 显示手动添加的标签----begin
			TagBean tagBean = new TagBean();
			// Placeholder tag with id "-1" at index 0; ListToArrayString and the upload success
			// path both skip or remove it.
			tagBean.setTag(resource.getString(R.string.appTagName));
			tagBean.setTagId("-1");
			userTabLst.add(0, tagBean);
			// A fresh adapter is made on each load; onActivityResult reuses it when it exists.
			singAdapter = new SignAdapter(this);
			singAdapter.setPersonalLetterData(userTabLst);
			personal_tag.setAdapter(singAdapter);
			singAdapter.notifyDataSetChanged();


		}
	}

	/**
	 * 验证昵称是否重复
	 */
	class ValidateNameTask extends AsyncTask<Integer, Void, String> {

		/**
		 * Checks with the server whether a nickname is taken. A reply of "1" means it is taken and
		 * "-1" means a server error. Any other non-empty reply accepts the name.
		 */
		private String result;
		/**
		 * The name is copied when the task is created, so a later edit of newName does not change
		 * what this task sends or shows.
		 */
		private String newNameStr = newName;
		

		@Override
		protected void onPreExecute() {
			LogUtil.debug("----------------onPreExecute()---");
			progressDialog = ProgressDialog.show(MyInfoEditInfoActivity.this, null,
					getResources().getString(R.string.validate_nickname_repeat), true);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Integer... params) {

			LogUtil.debug("----------------doInBackground()---");
             // 发送参数
			String url = ApplicationContext.getActionUrlByResId(context,
					R.string.name_validate);
			// Posts the user id and the new name with a 5000 ms timeout; an exception leaves
			// result null.
			Map map = new HashMap();
			map.put("userId", userIdStr);
			map.put("nickName", newNameStr);

			try {
				LogUtil.debug("---------用户ID:"+userIdStr+"____用户昵称:"+newNameStr);
				result = HttpClientUtil.getStringByPost(url, map, 5000);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;

		}

		@Override
		protected void onPostExecute(String result) {
			LogUtil.debug("onPostExecute()-------------"
					+ result);
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// A null or empty reply, or the text "null", shows a transfer-failed message.
			if (result == null || "".equals(result.trim())
					|| "null".equals(result.trim())) {
				Toast.makeText(MyInfoEditInfoActivity.this,
						getResources().getString(R.string.transfor_faild),
						Toast.LENGTH_SHORT).show();
			} else {
				// value=1是已经存在昵称
				if ("1".equals(result)) {
					showToastInfo(R.string.nickname_existence, Toast.LENGTH_SHORT);
				} else if ("-1".equals(result)) {
					showToastInfo(R.string.server_exception, Toast.LENGTH_SHORT);
				} else {
					// 成功显示昵称
					fieldName.setText(newNameStr);
					// nickNameStr is set only here after acceptance; upload rereads the field
					// anyway.
					nickNameStr = newNameStr;
					
					// Saves only the nickname locally; the other fields are passed as null.
					SharedPreferencesUtil.saveUserInfo(context, user.getUserId(), null,
							null, nickNameStr, null, null, null,
				  null, null, null, null, null,null,null,null, null, null,null,null,null);
												
					LogUtil.debug("------------验证后的用户昵称:"+nickNameStr);
				}
				super.onPostExecute(result);
			}

		}

	}

	/**
	 * 完成提交之上传本地的到服务器
	 */
	class uploadDataTask extends AsyncTask<Integer, Void, String> {

		/**
		 * Gathers the form into fields on the main thread in onPreExecute, posts it in
		 * doInBackground, and on success saves locally and closes. Every reply other than "1"
		 * leaves the screen open.
		 */
		private String result;
		private String decheckRadioId;
		private String denewIntro;

		@Override
		protected void onPreExecute() {
			
			// All values are read from the views here, since views must be read on the main thread
			// before doInBackground runs.
			progressDialog = ProgressDialog.show(MyInfoEditInfoActivity.this,
					getResources().getString(R.string.photo_upload), getResources()
							.getString(R.string.upload_data), true);
			userIdStr = SharedPreferencesUtil
			.getCurrentUserId(MyInfoEditInfoActivity.this);
			
			nickNameStr = fieldName.getText().toString();
			birthStr = birthday.getText().toString();
			
			
			String[] numArray = {};
			int birthYear = 0;
			if(birthStr != null && !("").equals(birthStr))
			{
				numArray = birthStr.split("-");
				// The birth year is the first dash-separated part, e.g. "1990-05-20" gives 1990.
				birthYear = Integer.parseInt(numArray[0]);
			}
			StringBuffer resultStr = new StringBuffer();
			for (String num : numArray) {
				resultStr.append(num);
			}
			
			// 得到当前系统时间，当前年份
			c = Calendar.getInstance();
			// Age is the current year minus the birth year, e.g. 1990 gives the current year minus
			// 1990.
			currentYear = c.get(Calendar.YEAR);
			// 计算年龄. Without a birthday it is 0, which asks for a correct birth year below.
			age = birthYear == 0 ? 0 : currentYear - birthYear;
			// 设置当前用户年龄
			ageStr = String.valueOf(age);
			LogUtil.debug("当前年龄: " + ageStr);
			// Only a positive age is stored. Age 0 or less (no birthday, or a birth year equal to
			// or after the current year) shows a warning and stores "99".
			if (!"0".equals(ageStr) || !"".equals(ageStr) || ageStr != null) {
				if (age > 0)
					user.setAge(ageStr);
				else {
					Toast.makeText(context,
							getResources().getString(R.string.select_overlow_year), 0)
							.show();

					user.setAge("99");
				}
			}
			
			
			// Same compact form as in dateAlert, e.g. "1990-05-20" becomes "19900520000000".
			newBirthStr = resultStr.toString()+"000000";
			user.setBirthday(birthday.getText().toString());
			
			LogUtil.debug("-----------点击确定按钮uploadDataTask------birthStr:"+birthStr);
			// Whatever the introduction view shows, default text included, is what gets uploaded.
			newIntro = introCotent.getText().toString();
			
			// 设置性别---begin
			if (man.isChecked()) {
				// The checked radio button decides the sex sent; with neither checked,
				// checkRadioId keeps its previous value.
				checkRadioId = "男";
			} else if (woman.isChecked()) {
				checkRadioId = "女";
			}
			LogUtil.debug("-----------------uploadDataTask-----sex:" + checkRadioId);
			// 设置性别---end

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Integer... params) {
			
			LogUtil.debug("上传数据到服务器doInBackground()");
			LogUtil.debug("-------上传数据--------日期转换成连接字符串格式"
					+ newBirthStr);
			// Rebuilds tagStr from the current grid list before the request is built.
			ListToArrayString();

			// 发送参数
			String url = ApplicationContext.getActionUrlByResId(context,
					R.string.userInfo_update);
			Map map = new HashMap();
			// The request carries the app subclass, user id, encoded nickname, sex and
			// introduction, the compact birthday, and the old and new tag ids.
			map.put("appSubclass", getResources().getString(R.string.appTagId));
			map.put("userId", userIdStr);
			map.put("nickName", StringUtils.toEncode(nickNameStr));
			map.put("sex", StringUtils.toEncode(checkRadioId));
			map.put("birthday", newBirthStr);
			// 新标签
			map.put("oldTagIds", oldTagString);
			// These come from the last tag-screen result; they are null if the tags were never
			// edited on this screen.
			map.put("interestTagIds", newTagString);

			map.put("description", StringUtils.toEncode(newIntro));

			LogUtil.debug("请求修改个人信息接口 上传参数: "
					+ map);

			try {
				// 120000 ms timeout; an exception gives a null result, which onPostExecute shows
				// as a server error.
				result = HttpClientUtil.getStringByPost(url, map, 120000);
				LogUtil.debug("result-------"+result);
			} catch (Exception e) {
				result = null;
				e.printStackTrace();
			}
			return result;

		}

		@Override
		protected void onPostExecute(String result) {
			LogUtil.debug("onPostExecute-------------:::::"
					+ result);
			if (progressDialog != null && progressDialog.isShowing()) {

				progressDialog.dismiss();
				progressDialog = null;

			}

			// "0" means failure, "1" success, "3" nickname already taken, and "-1" a server error.
			if ("0".equals(result)) {
				// 表示操作失败
				showToastInfo(R.string.manipulate_fail, Toast.LENGTH_LONG);
			} else if ("1".equals(result)) {
				// 表示操作成功
				showToastInfo(R.string.manipulate_success, Toast.LENGTH_LONG);
				// Removes the placeholder at index 0 before turning the remaining tags into JSON;
				// with only the placeholder, tagStr becomes empty.
				if (userTabLst != null && userTabLst.size() > 1) {
					userTabLst.remove(0);
					tagStr= JSONUtil.getUserTagJsonString(userTabLst);
				} else {
					tagStr = "";
				}

				showToastInfo(R.string.manipulate_success, Toast.LENGTH_LONG);
				LogUtil.debug("保存到本地的性别: " + checkRadioId);
                
				// Saves the uploaded values locally; fields passed as null are presumably left
				// unchanged by saveUserInfo.
				SharedPreferencesUtil.saveUserInfo(context, 
						null, null, null, nickNameStr,
						checkRadioId, birthStr, null, null, newIntro, null,
						null, null, null,null,String.valueOf(age), null,null,null,null,null);
				
				LogUtil.debug("-===-----------------------保存到本地Age:"
						+ age);
				
				LogUtil.debug("上传数据到服务器:onPostExecute()---SharedPreferencesUtil.saveUserInfo"
								+ SharedPreferencesUtil.getCurrentUserInfo(MyInfoEditInfoActivity.this));
				
				/** 返回个人信息界面 */
				Intent intent = new Intent();
				// Result code 17 returns to the calling screen, and finish() closes this one.
				setResult(17, intent);
				finish();
			} else if ("3".equals(result)) {
				// 表示昵称已存在
				showToastInfo(R.string.nickname_existence, Toast.LENGTH_LONG);
			} else if ("-1".equals(result)) {
				// Replaces the stored old tag value with its comma-joined ids, or null if it
				// cannot be parsed.
				oldTagString = oldTagLstToString(oldTagString);
				// 表示服务器异常
				showToastInfo(R.string.server_exception, Toast.LENGTH_LONG);
			} else {
				// Any other reply, null included, is handled like the server-error case.
				oldTagString = oldTagLstToString(oldTagString);
				showToastInfo(R.string.server_exception, Toast.LENGTH_LONG);
			}
			super.onPostExecute(result);
		}

	}

}
