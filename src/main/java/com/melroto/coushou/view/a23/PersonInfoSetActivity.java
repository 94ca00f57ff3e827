/*
 * Collects a user's profile edits (nickname, sex, birthday, introduction and interest tags) on one
 * screen and posts them to the server. The dialogs only rewrite the on-screen text views, and the
 * upload task later reads its values back from those views. A new nickname must first pass a
 * server check in ValidateNameTask before it is shown, so the upload sends either the stored
 * nickname or a checked one. Tags come back from MoreSignActivity through onActivityResult and are
 * kept in two lists, each headed by a placeholder tag with id "-1". The top-right button starts
 * uploadDataTask, which on code "1" saves the values locally and moves on to PersonPhotoActivity.
 */
package com.melroto.coushou.view.a23;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
 * 个人信息设置
 */
public class PersonInfoSetActivity extends BaseActivity implements View.OnClickListener {

	private Button leftBtn, rightBtn, commitBtn;
	private RadioGroup seGroup;
	private RadioButton man, woman;
	private RelativeLayout nameLayout, birthLayout, introLayout;
	private TextView title, fieldName, birthday, introCotent;
	private ImageView nameEditImg, birthEditImg, introEditImg;

	private PersonalDetails personalDetail;
	private ProgressDialog progressDialog;
	/**
	 * State shared between the dialogs and the upload task: birthStr holds the birthday view's
	 * text, newBirthStr holds its digits with "000000" appended, and age holds the year difference
	 * worked out by the date picker.
	 */
	private String urlConnection, nickNameStr, appTag, age, checkRadioId,
			birthStr, newBirthStr, newName, newIntro, userIdStr;
	private String oldTagIdStr = "";

	private LinearLayout sign_gridview;
	private GridView personal_tag;
	/**
	 * userTabLst holds every tag to upload and viewuserTabLst holds what the grid shows; both
	 * start with the same placeholder tag at index 0.
	 */
	private List<TagBean> userTabLst, viewuserTabLst;
	private SignAdapter singAdapter;

	private Context context = null;
	private Resources resource;
	/**
	 * Filled by ListToArrayString with comma-separated tag ids just before upload, then replaced
	 * by a JSON string when the upload succeeds.
	 */
	private String tagStr = "";

	/** c为日期选择器的日历 */
	private Calendar c = null;
	/** 初始化用户信息 */
	private UserBean currentUserInfo = new UserBean();

	/**
	 * newYear stays 0 until a date is picked, and uploadDataTask uses that to decide whether to
	 * send an age; currentYear is set each time the date dialog opens.
	 */
	int currentYear = 0, newYear = 0, ageInt = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_edit_personal_info);
		// Kept so the tasks can pass a Context to ApplicationContext and SharedPreferencesUtil.
		context = this;
		// 获取保存的数据
		SharedPreferences sf = getSharedPreferences("userInfo", MODE_PRIVATE);
		userIdStr = sf.getString("userId", null);
		// The nickname stored in the "userInfo" preferences is what initData shows first; it may
		// be null if none was saved.
		nickNameStr = sf.getString("nickName", null);
		// initComponent must run first because initData writes into fieldName and personal_tag and
		// reads resource.
		initComponent();
		initData();
	}

	private void initComponent() {
		userIdStr = SharedPreferencesUtil.getCurrentUserId(this);
		resource = this.getResources();
		urlConnection = resource.getString(R.string.urlConnection);
		TextView txtDefaultSign = (TextView) findViewById(R.id.txtDefaultSign);
		// The app's own tag name is shown as the fixed default sign in blue.
		String signName = getResources().getString(R.string.appTagName);

		txtDefaultSign.setText(signName);
		txtDefaultSign.setTextColor(Color.BLUE);
		leftBtn = (Button) findViewById(R.id.top_bar_left_button);
		// The left button is hidden, so the top bar offers only the forward button.
		leftBtn.setVisibility(View.INVISIBLE);
		rightBtn = (Button) findViewById(R.id.top_bar_right_button);
		// 设置右侧按钮背景
		rightBtn.setBackgroundResource(R.drawable.go_button_background);
		rightBtn.setText(R.string.go_txt);// 设置按钮名称
		rightBtn.setOnClickListener(this);
		title = (TextView) findViewById(R.id.top_bar_center_text); // 标题
		title.setText(R.string.person_info_title);
		fieldName = (TextView) findViewById(R.id.field_nickName); // 用户昵称
		nameEditImg = (ImageView) findViewById(R.id.view_editImg); // 编辑用户昵称
		birthday = (TextView) findViewById(R.id.field_birthday_data); // 生日日期
		birthEditImg = (ImageView) findViewById(R.id.view_editBirthday); // 编辑生日日期
		introCotent = (TextView) findViewById(R.id.field_intro_content); // 简介内容
		introEditImg = (ImageView) findViewById(R.id.view_editIntro); // 编辑简介内容
		personal_tag = (GridView) findViewById(R.id.personal_tag); // 我的标签列表
		// The tag grid is hidden, so its adapter is filled but nothing is displayed.
		personal_tag.setVisibility(View.GONE);
		commitBtn = (Button) findViewById(R.id.commit_btn); // 提交信息按钮
		seGroup = (RadioGroup) findViewById(R.id.group_sex);
		// Default sex sent when the user never touches the radio group; the listener below
		// replaces it with the label text of whichever button is checked.
		checkRadioId = "男";
		seGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				RadioButton rb;// 根据ID获取RadioButton的实例
				int checkID = arg0.getCheckedRadioButtonId();
				rb = (RadioButton) findViewById(checkID);
				// The label text itself becomes the sex value sent to the server.
				checkRadioId = rb.getText().toString();
				LogUtil.debug("选择的性别----checkRadioId:" + checkRadioId);
			}
		});
		/** 接下来对各个布局绑定Listener */
		fieldName.setClickable(true);
		fieldName.setFocusable(true);
		fieldName.setOnClickListener(this);

		nameEditImg.setOnClickListener(this);

		birthday.setClickable(true);
		birthday.setFocusable(true);
		birthday.setOnClickListener(this);
		// The layout's initial birthday text; dateAlert parses it only if it has the yyyy-MM-dd
		// shape.
		birthStr = birthday.getText().toString();
		birthEditImg.setOnClickListener(this);

		introCotent.setClickable(true);
		introCotent.setFocusable(true);

		introEditImg.setOnClickListener(this);
		introCotent.setOnClickListener(this);
		commitBtn.setOnClickListener(this);
		sign_gridview = (LinearLayout) findViewById(R.id.sign_gridview);

		nameLayout = (RelativeLayout) findViewById(R.id.name_layout);
		// Each field has a row, a text view and an edit icon, and all three open the same dialog
		// through onClick.
		nameLayout.setOnClickListener(this);
		birthLayout = (RelativeLayout) findViewById(R.id.birth_layout);
		birthLayout.setOnClickListener(this);
		introLayout = (RelativeLayout) findViewById(R.id.intro_layout);
		introLayout.setOnClickListener(this);
	}

	private void initData() {
		if (!checkNetWorkState()) {
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
			finish();
		}
		fieldName.setText(nickNameStr);
		// Both lists get the same placeholder TagBean with id "-1" at index 0; ListToArrayString
		// skips it and a successful upload removes it before saving.
		userTabLst = new ArrayList<TagBean>();
		viewuserTabLst = new ArrayList<TagBean>();
		TagBean tagBean = new TagBean();
		tagBean.setTag(resource.getString(R.string.appTagName));
		tagBean.setTagId("-1");
		userTabLst.add(tagBean);
		viewuserTabLst.add(tagBean);
		singAdapter = new SignAdapter(this);
		singAdapter.setPersonalLetterData(userTabLst);
		personal_tag.setAdapter(singAdapter);
		singAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Three views per field route to one dialog each; the personal_tag case starts
		// MoreSignActivity.
		switch (v.getId()) {
		case R.id.name_layout:
			nameAlert();
			break;
		case R.id.field_nickName:
			nameAlert();
			break;
		case R.id.view_editImg:
			nameAlert();
			break;
		case R.id.birth_layout:
			dateAlert();
			break;
		case R.id.field_birthday_data:
			dateAlert();
			break;
		case R.id.view_editBirthday:
			dateAlert();
			break;
		case R.id.intro_layout:
			introAlert();
			break;
		case R.id.field_intro_content:
			introAlert();
			break;
		case R.id.view_editIntro:
			introAlert();
			break;
		case R.id.personal_tag:
			tagLoad();
			break;
		// 提交到下个界面
		case R.id.top_bar_right_button:
			LogUtil.debug("#########userIdStr:" + userIdStr);
			// The Integer argument is passed to the task but doInBackground does not read it.
			new uploadDataTask()
					.execute(new Integer[] { Integer.valueOf(0), });
			break;
		default:
			break;
		}
	}

	private void tagLoad() {
		Intent intent = new Intent(PersonInfoSetActivity.this,
				MoreSignActivity.class);
		intent.putExtra("userId", userIdStr);
		intent.putExtra("nickName", nickNameStr);
		// Request code 3 is matched in onActivityResult together with result code 2.
		startActivityForResult(intent, 3);
	}

	/** 编辑和更改用户简介 */
	private void introAlert() {
		LogUtil.debug("----------------修改简介-----------");
		final View textEntryView = LayoutInflater.from(this).inflate(
				R.layout.person_intro, null);
		final EditText mIntro_edit = (EditText) textEntryView
				.findViewById(R.id.intro_edit);
		// The dialog is prefilled with the current introduction and the cursor is placed at its
		// end.
		mIntro_edit.setText(introCotent.getText().toString());
		mIntro_edit.setHint(getResources().getString(R.string.length_out));
		mIntro_edit.setSelection(introCotent.getText().length());
		new AlertDialog.Builder(this)
				.setTitle(R.string.title_intro)
				.setView(textEntryView)
				.setNegativeButton(R.string.btn2_name,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setPositiveButton(R.string.btn1_name,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								LogUtil.debug("------------你点击了确定----------------");
								// Empty input keeps newIntro at its earlier value, and that value
								// is written back to the view; the upload reads the view, not
								// newIntro.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both lists are rebuilt from scratch with the placeholder first, so tags from an earlier
		// pick do not pile up.
		if (requestCode == 3 && resultCode == 2) {
			this.userTabLst.clear();
			this.viewuserTabLst.clear();
			TagBean tagBean = new TagBean();
			tagBean.setTag(resource.getString(R.string.appTagName));
			tagBean.setTagId("-1");
			this.userTabLst.add(tagBean);
			this.viewuserTabLst.add(tagBean);

			ArrayList<TagBean> checkedTagBeanLst = data
					.getParcelableArrayListExtra("checkedTagLst");

			// With no checked tags the method returns early: the lists keep only the placeholder,
			// the adapter is not refreshed and the superclass is not called.
			if (checkedTagBeanLst != null && checkedTagBeanLst.size() != 0) {
				List<TagBean> lstTemp = new ArrayList<TagBean>();
				int i = 0;
				for (TagBean tagBeanObj : checkedTagBeanLst) {
					// The display list takes at most the first seven checked tags, while the
					// upload list takes all of them; for example, ten checked tags give a grid
					// list of 8 and an upload list of 11, counting the placeholder.
					if (i < 7) {
						lstTemp.add(tagBeanObj);
					} else {
						break;
					}
					i++;
				}
				this.viewuserTabLst.addAll(lstTemp);
				this.userTabLst.addAll(checkedTagBeanLst);
				// From here on the adapter shows viewuserTabLst instead of the userTabLst it was
				// given in initData.
				this.singAdapter.setPersonalLetterData(viewuserTabLst);
				personal_tag.setAdapter(singAdapter);
				this.singAdapter.notifyDataSetChanged();
			} else {
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 更改用户名 */
	private void nameAlert() {
		LogUtil.debug("----------------修改用户昵称-----------");
		final View textEntryView = LayoutInflater.from(this).inflate(
				R.layout.myedit_nickname, null);
		final EditText mname_edit = (EditText) textEntryView
				.findViewById(R.id.rename_edit);
		// The dialog starts with the current nickname, with the cursor at its end.
		mname_edit.setText(fieldName.getText().toString());
		mname_edit.setHint(R.string.length_out);
		mname_edit.setSelection(fieldName.getText().length());
		new AlertDialog.Builder(this)
				.setTitle(R.string.title_name)
				.setView(textEntryView)
				.setNegativeButton(R.string.btn2_name,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setPositiveButton(R.string.btn1_name,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								LogUtil.debug("------------你点击了确定----------------");
								// Empty input does nothing; otherwise the name must be 1 to 10
								// characters before the server check runs.
								if (!mname_edit.getText().toString().equals("")) {
									newName = mname_edit.getText().toString();
									if (newName.length() > 10) {
										// The literal 1 as duration is the value of
										// Toast.LENGTH_LONG.
										Toast.makeText(
												PersonInfoSetActivity.this,
												getResources()
														.getString(
																R.string.length_out),
												1).show();

									} else if (newName.length() < 1) {
										Toast.makeText(
												PersonInfoSetActivity.this,
												getResources()
														.getString(
																R.string.length_short),
												1).show();

									} else {
										// 验证用户昵称是否存在
										new ValidateNameTask()
												.execute(new Integer[] { Integer
														.valueOf(0), });
									}
								}
								LogUtil.debug("------------你设置了新昵称----------------"
										+ newName);
							}
						}).show();
	}

	private void validate(String newName) {
		class LoginTask extends AsyncTask<Integer, Void, String> {
			private String result;

			@Override
			protected void onPreExecute() {
				LogUtil.debug("----------------onPreExecute()---");
				progressDialog = ProgressDialog.show(
						PersonInfoSetActivity.this, null, "验证用户名是否存在", true);
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Integer... params) {
				LogUtil.debug("----------------doInBackground()---");
				String url = ApplicationContext.getActionUrlByResId(context,
						R.string.name_validate);
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userIdStr);
				map.put("nickName", newName);
				try {
					LogUtil.debug("---------用户名ID:" + userIdStr + "----用户名:"
							+ nickNameStr);
					result = HttpClientUtil.getStringByPost(url, map, 120000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				LogUtil.debug("onPostExecute()-------------" + result);
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				if (result == null || "".equals(result.trim())
						|| "null".equals(result.trim())) {
					Toast.makeText(PersonInfoSetActivity.this,
							"访问服务器失败,请稍候再试!", Toast.LENGTH_SHORT).show();
					return;
				} else if ("0".equals(result)) {
					showToastInfo(R.string.nickname_existence, Toast.LENGTH_SHORT);
				} else if ("1".equals(result)) {
					showToastInfo(R.string.server_exception, Toast.LENGTH_SHORT);
				} else {
					/** 用户名不存在时保存用户信息 */
					LogUtil.debug("-------------SharedPreferencesUtil.saveUserInfo()---判断是否存在的用户名:"
							+ newName);
					SharedPreferencesUtil.saveUserInfo(context,
							currentUserInfo.getUserId(), null, null, newName,
							null, null, null, null, null, null, null, null,
							null, null, null, null, null, null, null, null);
					fieldName.setText(newName);
					nickNameStr = newName;
				}
				super.onPostExecute(result);
			}
		}
	}

	/** 更改用户生日 */
	private void dateAlert() {
		LogUtil.debug("----------------修改用户生日-----------");
		// currentYear is recorded here so onDateSet can work out the age from the picked year.
		c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);// 当前的年
		currentYear = year;
		int month = c.get(Calendar.MONTH);// 当前月
		int day = c.get(Calendar.DAY_OF_MONTH);// 获取日
		int hour = c.get(Calendar.HOUR_OF_DAY);// 小时
		int minute = c.get(Calendar.MINUTE);// 分
		int second = c.get(Calendar.SECOND);// 秒

		// A birthday such as "Y-05-07" opens the picker at month index 4 and day 7, because
		// Calendar months count from 0; any other shape or a parse failure falls back to today.
		if (birthStr != null) {
			String[] birthArray = birthStr.split("-");
			if (birthArray != null && birthArray.length == 3) {
				try {
					year = Integer.parseInt(birthArray[0]);
					month = Integer.parseInt(birthArray[1]) - 1;
					day = Integer.parseInt(birthArray[2]);
				} catch (Exception e) {
					// 如果捕捉到异常则转换为当前日期
					year = c.get(Calendar.YEAR);
					month = c.get(Calendar.MONTH);
					day = c.get(Calendar.DAY_OF_MONTH);
				}
			} else {
				// 否则取当前日期
				year = c.get(Calendar.YEAR);
				month = c.get(Calendar.MONTH);
				day = c.get(Calendar.DAY_OF_MONTH);
			}
		}
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker dp, int year, int month,
					int dayOfMonth) {
				// The picker gives a zero-based month, so month < 9 means a shown month of 1 to 9,
				// which needs a leading zero; the day is padded when it is 9 or less, so month
				// index 2 and day 5 give "Y-03-05".
				if (month < 9 && dayOfMonth <= 9) {
					birthday.setText(year + "-0" + (month + 1) + "-0"
							+ dayOfMonth);
				} else if (month < 9) {
					birthday.setText(year + "-0" + (month + 1) + "-"
							+ dayOfMonth);
				} else if (dayOfMonth <= 9) {
					birthday.setText(year + "-" + (month + 1) + "-0"
							+ dayOfMonth);
				} else {
					birthday.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
				}
				birthStr = birthday.getText().toString();
				String numArray[] = birthStr.split("-");
				StringBuffer resultStr = new StringBuffer();
				for (String num : numArray) {
					resultStr.append(num);
				}
				// Dashes are stripped and six zeros appended, so "Y-03-05" becomes the year digits
				// followed by "0305000000".
				newBirthStr = resultStr.toString() + "000000";
				newYear = year;// 新的出生日期
				// Age is the difference of years only, so a birthday later in the year than today
				// still counts the full difference.
				ageInt = currentYear - newYear;
				age = ageInt + "";
				LogUtil.debug("---------------当前系统时间减去输入的时间求出的年龄："
						+ ageInt);
			}
		}, year, month, day).show();
	}

	/**
	 * 将用户选择的标签ID用逗号拼接成字符串，保存到tagStr
	 */
	public void ListToArrayString() {
		// Starts empty so a repeated upload does not append to an earlier result.
		tagStr = "";
		// 用户选择的标签列表
		if (userTabLst != null) {
			for (int i = 0; i < userTabLst.size(); i++) {
				TagBean tabBean = userTabLst.get(i);
				// Index 0 is skipped, and so is any null tag, null id or "-1" id; ids 12 and 7
				// after the placeholder build "12,7,".
				if (i != 0 && (tabBean != null) && tabBean.getTagId() != null && !"-1".equals(tabBean.getTagId())) {
					tagStr = tagStr+tabBean.getTagId()+",";
				}
			}
		}

		LogUtil.debug("处理前标签字符串: " + tagStr);
		if (tagStr != null && !"".equals(tagStr.trim())) {
			try {
				// Drops the trailing comma, turning "12,7," into "12,7"; an empty string is left
				// unchanged.
				tagStr = tagStr.substring(0, tagStr.length() - 1);
			} catch (Exception e) {
				e.fillInStackTrace();
				tagStr = null;
			}
		}
		LogUtil.debug("处理后标签字符串: " + tagStr);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key events are never passed to the superclass, so the Activity's default key handling,
		// including the back key, does not run on this screen.
		return false;
	}

	// 验证用户昵称是否存在
	class ValidateNameTask extends AsyncTask<Integer, Void, String> {
		private String result;
		/**
		 * Captured when the task is created, on the UI thread, so the request and the saved value
		 * use the same name.
		 */
		private String newNameStr = newName;

		@Override
		protected void onPreExecute() {
			LogUtil.debug("----------------onPreExecute()---");
			// progressDialog is a field shared by every task here; each task shows it in
			// onPreExecute and clears it in onPostExecute.
			progressDialog = ProgressDialog.show(PersonInfoSetActivity.this,
					null, "正在验证用户昵称是否重复!", true);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Integer... params) {
			LogUtil.debug("----------------doInBackground()---");
			String url = ApplicationContext.getActionUrlByResId(context,
					R.string.name_validate);
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", userIdStr);// 用户ID
			map.put("nickName", newNameStr);// 新的用户昵称
			try {
				LogUtil.debug("---------用户ID:" + userIdStr + "____用户昵称:"
						+ newNameStr);
				result = HttpClientUtil.getStringByPost(url, map, 120000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			LogUtil.debug("onPostExecute()-------------" + result);
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// A null, blank or "null" reply is treated as a network failure, and nothing is saved.
			if (result == null || "".equals(result.trim())
					|| "null".equals(result.trim())) {
				// 访问服务器异常
				Toast.makeText(PersonInfoSetActivity.this, "访问服务器失败,请稍候再试!",
						Toast.LENGTH_SHORT).show();
				return;
			} else if ("1".equals(result)) { // 昵称已存在
				// Reply "1" means the nickname is already taken, "-1" means a server error, and
				// any other reply is treated as the name being free.
				showToastInfo(R.string.nickname_existence, Toast.LENGTH_SHORT);

			} else if ("-1".equals(result)) {// 系统异常
				showToastInfo(R.string.server_exception, Toast.LENGTH_SHORT);
			} else {// 昵称可用
				/** 保存新的用户昵称到本地 */
				showToastInfo(R.string.nickname_notexist, Toast.LENGTH_SHORT);
				// Only the nickname argument is non-null; the new name goes into local
				// preferences, onto the screen and into nickNameStr.
				SharedPreferencesUtil
						.saveUserInfo(context, null, null, null, newNameStr,
								null, null, null, null, null, null, null, null,
								null, null, null, null, null, null, null, null);
				fieldName.setText(newNameStr);
				nickNameStr = newNameStr;
				LogUtil.debug("------------验证后的用户昵称:" + nickNameStr);

			}
			super.onPostExecute(result);
		}
	}

	class uploadDataTask extends AsyncTask<Integer, Void, String> {
		private String decheckRadioId;
		private String denewIntro;
		private String result;

		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the UI thread, so every value read from views is gathered here
			// for doInBackground to use.
			progressDialog = ProgressDialog.show(
					PersonInfoSetActivity.this,
					getResources().getString(R.string.photo_upload),
					getResources().getString(
							R.string.upload_modify_person_info), true);
			userIdStr = SharedPreferencesUtil.getCurrentUserId(PersonInfoSetActivity.this);
			// The nickname view only ever holds the stored name or one that ValidateNameTask
			// accepted.
			nickNameStr = fieldName.getText().toString();
			// ageInt is only set by the date picker. With no date picked on this screen age is null,
			// so the stored age stays.
			age = newYear == 0 ? null : ageInt + "";
			LogUtil.debug("当前年龄: " + age);
			currentUserInfo.setAge(age);
			// Whatever text the birthday view holds has its dashes removed and "000000" appended,
			// matching the format built in onDateSet.
			birthStr = birthday.getText().toString();
			String numArray[] = birthStr.split("-");
			StringBuffer resultStr = new StringBuffer();
			for (String num : numArray) {
				resultStr.append(num);
			}
			newBirthStr = resultStr.toString() + "000000";
			newIntro = introCotent.getText().toString();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Integer... params) {
			LogUtil.debug("上传数据到服务器doInBackground()");
			// Builds tagStr from userTabLst on the worker thread, just before the request is made.
			ListToArrayString();
			String url = ApplicationContext.getActionUrlByResId(context,
					R.string.userInfo_update);
			LogUtil.debug("-----------uploadDataTask------newBirthStr:"
					+ newBirthStr);
			Map<String, String> map = new HashMap<String, String>();
			// Nickname, sex and description go through StringUtils.toEncode; birthday and tag ids
			// are sent unchanged, and oldTagIds is always an empty string.
			map.put("appSubclass", getResources().getString(R.string.appTagId));// 应用标签ID
			map.put("userId", userIdStr);// 用户ID
			map.put("nickName", StringUtils.toEncode(nickNameStr));// 新的用户昵称
			map.put("sex", StringUtils.toEncode(checkRadioId));// 性别(男/女)
			map.put("birthday", newBirthStr);// 新的生日
			map.put("oldTagIds", "");// 旧的标签ID
			map.put("interestTagIds", tagStr);// 新的标签ID，逗号分隔
			map.put("description", StringUtils.toEncode(newIntro));// 新的个人描述

			LogUtil.debug("请求修改个人信息接口 上传参数: " + map);
			try {
				result = HttpClientUtil.getStringByPost(url, map, 120000);
				LogUtil.debug("result-------" + result);
			} catch (Exception e) {
				result = null;
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			LogUtil.debug("onPostExecute-------------:::::" + result);
			progressDialog.dismiss();
			progressDialog = null;
			// Reply codes: "1" success, "0" failure, "-1" server error, "3" nickname taken, and
			// anything else, including null, is shown as a server error.
			if ("0".equals(result)) {
				// 操作失败
				showToastInfo(R.string.manipulate_fail, Toast.LENGTH_LONG);
			} else if ("1".equals(result)) {// 操作成功
				showToastInfo(R.string.manipulate_success, Toast.LENGTH_LONG);
				// 去除列表首位的默认标签
				if (userTabLst != null && userTabLst.size()>1) {
					userTabLst.remove(0);
					tagStr = JSONUtil.getUserTagJsonString(userTabLst);
				}else{
					tagStr = "";
				}
				LogUtil.debug("选中的标签列表: " + tagStr);
				// 保存数据到本地
				SharedPreferencesUtil.saveUserInfo(context,null,null, null, currentUserInfo.getNickName(),
						checkRadioId, birthStr, null, tagStr,
						newIntro, null, null, null, null, null,
						age, null, null, null, null, null);
				LogUtil.debug("上传数据到服务器:onPostExecute()---SharedPreferencesUtil.saveUserInfo"
						+ SharedPreferencesUtil.getCurrentUserInfo(PersonInfoSetActivity.this));
				// 修改成功后跳到修改头像
				Intent intent1 = new Intent(PersonInfoSetActivity.this,
						PersonPhotoActivity.class);
				LogUtil.debug("PersonInfoSetActivity-----------userId:" + userIdStr);
				startActivity(intent1);
				finish();
			} else if ("-1".equals(result)) {// 系统异常
				showToastInfo(R.string.server_exception, Toast.LENGTH_LONG);
			} else if ("3".equals(result)) {// 用户昵称存在，不能修改，再次设置
				showToastInfo(R.string.nickname_existence, Toast.LENGTH_LONG);
			} else {
				// 返回错误码，提示系统异常
				showToastInfo(R.string.server_exception, Toast.LENGTH_LONG);
			}
			super.onPostExecute(result);
		}
	}
}
