/*
 * Shows a one-to-one private message conversation between the logged-in user and the user whose id
 * arrives as the "receiverId" intent extra. Startup runs as a chain of async tasks: initData
 * fetches the other user's profile, that result starts asyncSearchUnreadPrivateMessage, and its
 * answer is stored in the local database before getLocalData reads messages back ten at a time
 * into the ListView. Older pages are prepended when the list is scrolled to the top. Sending,
 * resending, deleting and messages pushed in through modifyChatP2pCount all write to the local
 * database first and then update the shared messageData list through changeAdapter. The fields
 * uri_string, lastMesssageContent, dataStartIndex and pageLoading are shared between background
 * steps and UI callbacks, so each is set just before the task that reads it.
 */
package com.melroto.coushou.view.a23;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.melroto.coushou.R;
import com.melroto.coushou.adapter.Chatp2pListAdapter;
import com.melroto.coushou.adapter.FaceAdapter;
import com.melroto.coushou.adapter.PersonalLetterDBAdapter;
import com.melroto.coushou.common.ApplicationContext;
import com.melroto.coushou.model.Facepackage;
import com.melroto.coushou.model.MessageList;
import com.melroto.coushou.model.PersonalDetails;
import com.melroto.coushou.model.UserBean;
import com.melroto.coushou.util.DialogBackEventListener;
import com.melroto.coushou.util.ExceptionManager;
import com.melroto.coushou.util.HttpClientUtil;
import com.melroto.coushou.util.JSONUtil;
import com.melroto.coushou.util.LogUtil;
import com.melroto.coushou.util.SharedPreferencesUtil;
import com.melroto.coushou.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//聊天具体内容页面
public class ChatP2pActivity extends BaseActivity {

	// 当前第一条数据索引
	private int dataStartIndex = 0;

	// 当前最后一条数据索引
	private int visibleLastIndex = 0;

	// 当前数据总数量
	private int dataCountItems = 0;
	// 停止上拉加载数据
	private boolean dataIsEmpty = false;

	// 当前上下文
	private Context context;

	// 进度条
	private ProgressDialog progressDialog;

	// 接收数据显示控件
	private ListView chat_p2p_datalist;

	// 列表适配器
	private Chatp2pListAdapter chatp2pListAdapter;

	// 资源
	private Resources resource;

	// 显示当前详情页面用户信息的标题
	private TextView displayCurrentViewTitle;

	/**
	 * The other user's id as text, built from the int intent extra, so a missing extra gives "0".
	 * Every server request and database query of this conversation uses it.
	 */
	private String receiverId;

	// 当前登录用户信息
	private UserBean currentUser;

	// 当前页面消息产生者
	private PersonalDetails personalDetails;

	/**
	 * sendMessage reads and trims this box, and changContent appends face codes to it.
	 */
	private EditText send_message_text;

	/**
	 * buttonState disables this while a send is in flight, so only one send runs at a time.
	 */
	private Button send_message_button;

	// 返回到上一页面
	private Button back_button;

	// 返回到app首页
	private Button back_home_button;

	// 消息列表
	private List<MessageList> messageData;

	/**
	 * Holds the launching intent; initData reads the receiver id from it on every refresh.
	 */
	private Intent intent;

	// 头部
	private View headerView;

	// 服务器端地址
	private String serverPath;

	// 构建请求的URL
	private StringBuffer uri_string;

	// 数据库操作
	private PersonalLetterDBAdapter dbAdapter;

	/**
	 * The trimmed text taken when a send starts; save2Local stores this value, not the box's
	 * current text.
	 */
	private String sendcontent = "";

	// 当前删除操作的item的上一个message的内容
	private String lastMesssageContent = null;
	/**
	 * Set by the scroll listener before a page request and cleared first thing in getLocalData's
	 * onPostExecute, so at most one page request is pending.
	 */
	private boolean pageLoading = false;// 一页正在加载
	protected String currentReceiverId; 
	private  Button face_icon;
	
	
	/**
	 * getPopupWindow tests this for null to decide whether to close the face picker or open a new
	 * one.
	 */
	public  PopupWindow popup ;
    

	// 创建页面
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initComponent must run before initData, because initData's tasks read serverPath,
		// resource, currentUser and the views that it sets up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_p2p_datalist);
		initComponent();
		initData();
	}

	// 初始化页面控件
	private void initComponent() {
		// Records this activity and tag 3 in ApplicationContext before anything else is set up.
		ApplicationContext.setCurrentActivity(this);
		ApplicationContext.setCurrentTag(3);
		context = ChatP2pActivity.this;
		resource = getResources();
		// 获得当前登录用户的信息
		currentUser = SharedPreferencesUtil.getCurrentUserInfo(this);
		// Base server URL; each request appends its own path resource to it.
		serverPath = resource.getString(R.string.urlConnection);
		dbAdapter = new PersonalLetterDBAdapter(context);
		back_button = (Button) findViewById(R.id.top_bar_left_button);
		back_button.setText(R.string.back_txt);
		// The back, face and send buttons share one listener class that switches on the view id.
		back_button.setOnClickListener(new OnClickEventListener());
		back_home_button = (Button) findViewById(R.id.top_bar_right_button);
		// The right button is hidden, though the click listener still has a case for it.
		back_home_button.setVisibility(View.INVISIBLE);
		// 对当前页面上的信息内容进行显示
		displayCurrentViewTitle = (TextView) this
				.findViewById(R.id.top_bar_center_text);

		chat_p2p_datalist = (ListView) findViewById(R.id.chat_p2p_datalist);
		chat_p2p_datalist.setOnItemLongClickListener(new ChatP2pOnItemLongClickListener());
		chatp2pListAdapter = new Chatp2pListAdapter(context);
		// Inflated from the list_footerview layout but added as a header, so list positions are
		// shifted by getHeaderViewsCount until removeFooterView takes it out.
		headerView = getLayoutInflater().inflate(R.layout.list_footerview,
				null);
		// The header is added before setAdapter, which older Android versions require for header
		// views.
		chat_p2p_datalist.addHeaderView(headerView);
		chat_p2p_datalist.setAdapter(chatp2pListAdapter);
		// The scroll listener drives paging of older messages.
		chat_p2p_datalist.setOnScrollListener(new ChatP2pOnScrollListener());
		
		face_icon =(Button) findViewById(R.id.face_icon);
		face_icon.setOnClickListener(new OnClickEventListener());

		send_message_text = (EditText) findViewById(R.id.send_message_text);
		send_message_button = (Button) findViewById(R.id.send_message_button);
		send_message_button.setOnClickListener(new OnClickEventListener());
	}

	/** 初始化 数据处理 */
	private void initData() {
		// 获得跳转传递的值
		intent = getIntent();
		// Offset 0 means the newest page, which getLocalData and changeAdapter treat as the cue to
		// scroll to the bottom.
		dataStartIndex = 0;
		receiverId = intent.getIntExtra("receiverId", 0) + "";
		if (receiverId != null && !("".equals(receiverId))) {
			// A missing network only produces a warning; the request is still made.
			if (!checkNetWorkState()) {
				showToastInfo(R.string.net_error, Toast.LENGTH_SHORT);
			}
			// 加载消息详情
			new AsyncTask<Integer, Integer, String>() {
				@Override
				protected String doInBackground(Integer... params) {
					// uri_string is a shared field, so it is rebuilt at the start of each request
					// that uses it.
					uri_string = new StringBuffer(serverPath);
					uri_string.append(resource
							.getString(R.string.getPersonal_details_path));
					Map<String, String> datamap = new HashMap<String, String>();
					// 参数设置
					datamap.put("userId", currentUser.getUserId());
					datamap.put("appSubclass",
							resource.getString(R.string.appTagId));
					datamap.put("viewUserId", String.valueOf(receiverId));
					String result = null;
					// Any exception during the post becomes result "3", which onPostExecute
					// reports as a link timeout.
					try {
						result = HttpClientUtil.getStringByPost(
								uri_string.toString(), datamap, 120000);
						uri_string = null;
					} catch (Exception e) {
						e.printStackTrace();
						result = "3";
						return result;
					}
					return result;
				}

				@Override
				protected void onPreExecute() {
					// Shown before the request and closed at the top of onPostExecute.
					progressDialog = ProgressDialog
							.show(context,
									null,
									resource.getString(R.string.data_loading_please_wait),
									true);
					super.onPreExecute();
				}

				@Override
				protected void onPostExecute(String result) {
					// The dialog and header are cleared before the finishing check, so neither is
					// left on screen when the activity is closing.
					dismissProgressDialog();
					removeFooterView();
					if (isFinishing()) {// the screen was left meanwhile
						return;
					}
					// "-1", "0", "1" and "3" are status codes; any other non-blank text is parsed
					// as the other user's profile JSON.
					if (result != null && !("".equals(result.trim()))) {
						if (result.equals("-1")) {
							showToastInfo(R.string.server_exception,
									Toast.LENGTH_SHORT);
						} else if (result.equals("0")) {
							showToastInfo(R.string.manipulate_fail,
									Toast.LENGTH_SHORT);
						} else if (result.equals("1")) {
							showToastInfo(R.string.manipulate_success,
									Toast.LENGTH_SHORT);
						} else if (result.equals("3")) {
							showToastInfo(R.string.login_link_timeout,
									Toast.LENGTH_SHORT);
						} else {
							// 信息显示中...
							personalDetails = JSONUtil
									.formatJSON2PersonalDetails(result);
							if (personalDetails != null) {
								if (personalDetails.getNickName() != null) {
									// The title is the trimmed nickname passed through
									// StringUtils.parseString with 5.
									displayCurrentViewTitle
											.setText(StringUtils
													.parseString(
															personalDetails
																	.getNickName()
																	.trim(), 5));
								}
								// The user id is taken from receiverId rather than the JSON, so
								// save2Local, modifyChatP2pCount and acquireSystemInfo all use the
								// id this screen was opened with.
								personalDetails.setUserId(Integer
										.parseInt(receiverId));
								// Messages are only requested once personalDetails is set, which
								// changeAdapter needs for the other user's avatar.
								asyncSearchUnreadPrivateMessage();// 获取用户的未读私信
							}
						}
					}
					super.onPostExecute(result);
				}
			}.execute(0);
		} else {
			// Shows an invalid-user toast and closes the screen when there is no receiver id.
			Toast.makeText(getApplicationContext(), "用户无效", Toast.LENGTH_SHORT)
					.show();
			finish();
		}
	}

	/**
	 * 获取用户的未读私信
	 * */
	private void asyncSearchUnreadPrivateMessage() {
		// Posts userId, appSubclass and senderId to the unread-message path. "0" means nothing
		// new, so the local history is loaded straight away; "3" closes the screen; any other text
		// is treated as a list of messages to store.
		new AsyncTask<Integer, Integer, String>() {
			@Override
			protected String doInBackground(Integer... params) {
				uri_string = new StringBuffer(serverPath);
				uri_string
						.append(resource.getString(R.string.search_unread_private_message));
				Map<String, String> datamap = new HashMap<String, String>();
				// 参数设置
				datamap.put("userId", currentUser.getUserId());
				datamap.put("appSubclass", resource.getString(R.string.appTagId));
				datamap.put("senderId", receiverId);
				String result = null;
				try {
					result = HttpClientUtil.getStringByPost(
							uri_string.toString(), datamap, 120000);
					uri_string = null;
				} catch (Exception e) {
					e.printStackTrace();
					result = "3";
					return result;
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				if (isFinishing()) {// the screen was left meanwhile
					return;
				}
				if (result != null && !("".equals(result.trim()))) {
					if (result.equals("-1")) {
						showToastInfo(R.string.server_exception,
								Toast.LENGTH_SHORT);
					} else if (result.equals("0")) {
						// Even with no unread messages the stored history is shown from the first
						// page.
						getLocalData(dataStartIndex);
					} else if (result.equals("1")) {
						showToastInfo(R.string.manipulate_success,
								Toast.LENGTH_SHORT);
					} else if (result.equals("3")) {
						showToastInfo(R.string.login_link_timeout,
								Toast.LENGTH_SHORT);
						// exitCurrentActivity drops the screen's references and finishes with
						// result 1.
						exitCurrentActivity();
					} else {
						// 信息显示中...
						try {
							// A failure while parsing or storing the unread list closes the screen
							// with a toast.
							disposeUnReaderPLData(result);
						} catch (Exception e) {
							e.fillInStackTrace();
							Toast.makeText(ChatP2pActivity.this,
									"加载相关信息失败,请稍候再试!", Toast.LENGTH_SHORT).show();
							finish();
						}
					}
				}
				super.onPostExecute(result);
			}
		}.execute(0);
	}

	/**
	 * 对服务器端返回的未读数据进行处理
	 * */
	private void disposeUnReaderPLData(String result) {
		// When the parsed list is null or empty nothing further happens here, so getLocalData is
		// not called from this path.
		List<MessageList> messageList = JSONUtil
				.formatJSON2MessageList(result);
		if (messageList != null && messageList.size() > 0) {
			// Taken together, these two checks leave dbAdapter as a newly created adapter whether
			// or not one existed before.
			if (dbAdapter != null) {
				dbAdapter = new PersonalLetterDBAdapter(context);
			}
			if (dbAdapter == null) {
				dbAdapter = new PersonalLetterDBAdapter(context);
			}
			dbAdapter.open();
			// Unread messages go into the database first and the view is then filled from the
			// database, so what is shown is always what was stored.
			dbAdapter.bacthInsertMessageData(messageList,
					currentUser.getUserId(), receiverId, appTagId + "");// 将服务器端的数据保存到本地数据库
			getLocalData(dataStartIndex);
		}
	}

	// 加载本地数据
	private void getLocalData(final int dataStartIndex) {
		// exitCurrentActivity sets context to null, so it is restored before the task needs it.
		if (context == null) {
			context = ChatP2pActivity.this;
		}
		// Reads one page at the given offset in the background. The parameter, not the field, is
		// the offset, so a later change to the field does not affect a read already started.
		new AsyncTask<Integer, Integer, String>() {
			// Hands the page read in the background step to onPostExecute. Each read keeps its
			// own, so two reads close together do not mix their pages.
			private List<MessageList> plList = null;

			@Override
			protected String doInBackground(Integer... params) {
				String result = null;
				try {
					if (currentUser != null) {
						// The background read opens its own database adapter instead of the shared
						// field.
						PersonalLetterDBAdapter dbAdapter = new PersonalLetterDBAdapter(
								context);
						dbAdapter.open();
						// A page shorter than 10 is treated further down as the last one.
						plList = dbAdapter.searchMessageByLimit(receiverId,
								currentUser.getUserId(), appTagId + "",
								dataStartIndex);
						result = "1";
					} else {
						// With no logged-in user the read is skipped and "3" closes the screen.
						result = "3";
					}
				} catch (SQLiteException e) {
					e.printStackTrace();
					result = "3";
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				// Cleared before any early return, so a finishing screen or an empty page still
				// releases the scroll lock.
				pageLoading = false;
				if (isFinishing()) {// the screen was left meanwhile
					return;
				}
				if (plList != null && plList.size() > 0) {
					if (!result.equals("3")) {
						// The page order is reversed before it is added to the list.
						Collections.reverse(plList);// 数据倒序
						for (int i = 0; i < plList.size(); i++) {
							MessageList message = new MessageList();
							message = plList.get(i);
							String messageContent = message.getContent();
							int startIndexOf = messageContent.indexOf("[");
							int endIndexOf = messageContent.indexOf("]");
							//判断content中是否包含表情
							if(startIndexOf>=0&&endIndexOf>=2){
							SpannableStringBuilder fromString = ApplicationContext.getFaceImageFromString(context, message.getContent());
							message.setSsb(fromString);
							}else{
							SpannableStringBuilder fromString = new SpannableStringBuilder(message.getContent());
							message.setSsb(fromString);
							}
						}
						// The first page becomes messageData itself; later pages are inserted at
						// index 0, so older pages sit above newer ones.
						if (messageData == null) {
							messageData = plList;
						} else {
							messageData.addAll(0, plList);
						}
						// Only the first page jumps to the bottom; paging older messages keeps the
						// current position.
						if (dataStartIndex == 0) {
							chat_p2p_datalist.setSelection(chatp2pListAdapter
									.getMessageListData().size() - 1);
						}
						changeAdapter();// 重新设置适配器
						// A short page means no older data, so the header is removed and further
						// scrolling stops requesting pages.
						if (plList.size() < 10) {
							dataIsEmpty = true;
							removeFooterView();
						}
						LogUtil.info("私信数据加载完成...");
						// The scroll listener compares this count when deciding whether to show
						// the no-data toast.
						dataCountItems = messageData.size();
					} else {
						showToastInfo(R.string.login_link_timeout,
								Toast.LENGTH_SHORT);
						exitCurrentActivity();
					}
				} else {
					// An empty page also marks the end of the history.
					dataIsEmpty = true;
					removeFooterView();
				}
				// The page has been handed over.
				plList = null;
				// Closes any progress dialog still open once the page is shown.
				dismissProgressDialog();
				super.onPostExecute(result);
			}
		}.execute(0);
	}

	// 重新初始化adapter
	private void changeAdapter() {
		// Needs currentUser and personalDetails to be set, because both avatars are read from
		// them. The adapter is given the shared messageData list itself.
		chatp2pListAdapter.setCurrentHeader(currentUser.getHeaderUrl());
		chatp2pListAdapter.setOtherHeader(personalDetails.getHeaderUrl());
		chatp2pListAdapter.setMessageListData(messageData);
		chatp2pListAdapter.notifyDataSetChanged();
		// Reads the field, so the list is kept at the bottom only while the first page is the
		// current offset.
		if (dataStartIndex == 0) {
			chat_p2p_datalist.setSelection(chatp2pListAdapter
					.getMessageListData().size() - 1);
		}
	}

	/** 发送消息到服务器端 */
	private void sendMessage() {
		// Whitespace-only input trims to empty and gets a please-enter-content toast. When
		// checkNetWorkState returns false, nothing is sent and no message is shown.
		sendcontent = send_message_text.getText().toString().trim();
		// 判断网络是否可用
		if (checkNetWorkState()) {
			if (sendcontent != null && !("".equals(sendcontent))) {
				// 异步任务提交（请求）服务器类
				new AsyncTask<Integer, Integer, String>() {
					@Override
					protected String doInBackground(Integer... params) {
						uri_string = new StringBuffer(serverPath);
						uri_string
								.append(resource
										.getString(R.string.send_presonal_message_path));
						Map<String, String> map = new HashMap<String, String>();
						map.put("userId", currentUser.getUserId());
						map.put("appSubclass", appTagId);
						map.put("receiverId", receiverId);
						try {
							// Content is URL-encoded as UTF-8 before posting; every Java platform
							// must support UTF-8, so the catch is not expected to run.
							map.put("content",URLEncoder.encode(sendcontent,"utf-8"));
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
						// The default "-1" is returned when the post throws, which leads to a
						// server-error toast and no local save.
						String result = "-1";
						try {
							result = HttpClientUtil.getStringByPost(
									uri_string.toString(), map, 120000);
							uri_string = null;
						} catch (Exception e) {
							e.printStackTrace();
							return result;
						}
						return result;
					}

					@Override
					protected void onPreExecute() {
						// The button stays disabled until onPostExecute runs.
						buttonState(false);
						progressDialog = ProgressDialog
								.show(context,
										null,
										resource.getString(R.string.data_loading_please_wait),
										true);
						progressDialog
								.setOnKeyListener(new DialogBackEventListener());
						super.onPreExecute();
					}

					@Override
					protected void onPostExecute(String result) {
						buttonState(true);
						dismissProgressDialog();
						// "-1" and "0" return without saving. "3" and "2" show a toast and then
						// still reach save2Local, which stores a result without a message id as
						// unsent.
						if (result != null && !("".equals(result.trim()))) {
							if (result.equals("-1")) {
								showToastInfo(R.string.server_exception,
										Toast.LENGTH_SHORT);
								return;
							} else if (result.equals("0")) {
								showToastInfo(R.string.send_message_fail,
										Toast.LENGTH_SHORT);
								return;
							} else if (result.equals("3")) {
								showToastInfo(R.string.login_link_timeout,
										Toast.LENGTH_SHORT);
							} else if (result.equals("2")) {
								showToastInfo(R.string.message_length_tolong,
										Toast.LENGTH_SHORT);
							} 
							save2Local(result);
						}
						super.onPostExecute(result);
					}
				}.execute(0);
			} else {
				Toast.makeText(context, "请输入消息内容！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 将数据保存到数据库
	 * */
	private void save2Local(String result) {
		// isSuccess is 1 only when the reply parses into a message with an id; otherwise a blank
		// message marked 0 is stored, and resendMessage can later retry it.
		MessageList message = JSONUtil.formatJSON2MessageBean(result);
		if (message != null
				&& message.getMessageId() != null) {
			message.isSuccess = 1;
		} else {
			message = new MessageList();
			message.isSuccess = 0;
		}

		if (send_message_text == null) {
			send_message_text = (EditText) findViewById(R.id.send_message_text);
		}
		// Server send times are parsed as epoch milliseconds, so a non-numeric value throws
		// NumberFormatException.
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		String sendTime = null;
		if (message.getSendTime() == null) {
			sendTime = format.format(new Date(System.currentTimeMillis()));
		} else {
			sendTime = format.format(new Date(Long.parseLong(message
					.getSendTime())));
		}
		// Content, direction, sender and receiver come from this screen's state, not from the
		// server reply.
		message.setAppTagId(appTagId);
		message.setContent(sendcontent);
		message.setOwnSend(1);
		message.setReceiverId(personalDetails.getUserId());
		message.setSendUserId(Integer.parseInt(currentUser.getUserId()));
		message.setSendTime(sendTime);
		// String.valueOf on a null Integer returns the text "null", not null, which is why the
		// check below compares against that string. A message without a server id is stored, and
		// read back, with a negative local id of its own, so that each unsent message is found as
		// itself.
		String messageId = String.valueOf(message.getMessageId());
		if (messageId == null || messageId.equals("null")) {
			// currentTimeMillis % Integer.MAX_VALUE is in the range 0 to 2147483646, so the
			// negated id is never positive. For example, 5000000000 ms gives 5000000000 -
			// 4294967294 = 705032706, and the id is -705032706.
			message.setMessageId(-(int) (System.currentTimeMillis() % Integer.MAX_VALUE));
			messageId = String.valueOf(message.getMessageId());
		} else {
			message.setMessageId(Integer.parseInt(messageId));
		}
		List<MessageList> list = new ArrayList<MessageList>();
		SpannableStringBuilder fromString = null;
		//判断content中是否包含表情
		int startIndexOf = message.getContent().indexOf("[");
		int endIndexOf = message.getContent().indexOf("]");
		// Uses the same face test as getLocalData. In the plain-text case fromString is set back
		// to null, so only a face span is re-attached after the database read.
		if(startIndexOf>=0&&endIndexOf>=2){
			fromString = ApplicationContext.getFaceImageFromString(context, message.getContent());
			message.setSsb(fromString);
		}else{
			fromString = new SpannableStringBuilder(message.getContent());
			message.setSsb(fromString);
			fromString = null;
		}
		
		list.add(message);
		dbAdapter.open();
		// The row is inserted and then read back by messageId, so the list holds what the database
		// returns; a face span that was built is then put on the re-read object.
		boolean flag = dbAdapter.bacthInsertMessageData(list,
				currentUser.getUserId(), receiverId, appTagId);
		dbAdapter.open();
		message =dbAdapter.searchMessageByMessage(messageId);
		if(fromString!=null&&!("".equals(fromString))){
			message.setSsb(fromString);
		}
		
		// Only a successful insert clears the input, appends the message, refreshes the list and
		// hides the keyboard; after a failed insert the text stays in the box.
		if (flag) {
			// The sent toast is shown only when the server returned a message id.
			if (message.isSuccess == 1) {
				showToastInfo(R.string.send_message_success, Toast.LENGTH_SHORT);
			}
			send_message_text.setText("");
			if (messageData == null) {
				messageData = new ArrayList<MessageList>();
			}
			messageData.add(message);
			chat_p2p_datalist.setSelection(chatp2pListAdapter
					.getMessageListData().size() - 1);
			changeAdapter();// 重新加载页面数据
			if (send_message_text != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(send_message_text.getWindowToken(), 0); 
				}
		}
	}

	/**
	 * 当对评论数据提交时设置提交按钮的状态
	 * 
	 * @param state
	 *            : 状态
	 * */
	private void buttonState(boolean state) {
		// The null check covers calls that come after exitCurrentActivity has dropped the button.
		if (send_message_button != null) {
			send_message_button.setEnabled(state);
		}
	}

	/** 分页加载信息 */
	public void pageData() {
		// A missing network only warns, because pages are read from the local database.
		if (!checkNetWorkState()) {
			showToastInfo(R.string.net_error, Toast.LENGTH_SHORT);
		}
		// 加载消息详情
		new AsyncTask<Integer, Integer, String>() {
			@Override
			protected void onPreExecute() {
				// The header is removed both before and after the step.
				removeFooterView();
			}

			@Override
			protected String doInBackground(Integer... params) {
				// Returns a fixed string that matches none of the status codes, so onPostExecute
				// takes the final branch and loads the page at the current dataStartIndex.
				return "melroto";
			}

			@Override
			protected void onPostExecute(String result) {
				removeFooterView();
				if (result != null && !("".equals(result.trim()))) {
					if (result.equals("-1")) {
						showToastInfo(R.string.server_exception,
								Toast.LENGTH_SHORT);
					} else if (result.equals("0")) {
						showToastInfo(R.string.no_data, Toast.LENGTH_SHORT);
						dataIsEmpty = true;
					} else if (result.equals("3")) {
						showToastInfo(R.string.login_link_timeout,
								Toast.LENGTH_SHORT);
					} else if (result.equals("1")) {
						showToastInfo(R.string.manipulate_success,
								Toast.LENGTH_SHORT);
					} else {
						getLocalData(dataStartIndex);
					}
				}
				super.onPostExecute(result);
			}
		}.execute(0);
	}

	// 当前列表中长时间按住会执行以下方法
	private class ChatP2pOnItemLongClickListener implements
			AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Subtracting the header count turns the list position into a messageData index; while
			// the header is present, position 1 becomes index 0. Returning false leaves the long
			// press unconsumed.
			enquireDeleteItem(position - chat_p2p_datalist.getHeaderViewsCount());
			return false;
		}
	}

	/**
	 * 当前删除消息提示操作
	 * 
	 * @param plid
	 *            : 当前的item选项
	 * */
	private void enquireDeleteItem(final int plid) {
		// Shows a yes/no dialog; nothing is removed unless the positive button is pressed.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(resource.getString(R.string.enquire_delete_item));
		builder.setPositiveButton(resource
				.getString(R.string.confirm_button_text),
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The size is read before removal so the code can tell whether the last
						// message was chosen.
						int totalItems = messageData.size();
						Integer messageId = messageData.get(plid)
								.getMessageId();
						messageData.remove(plid);// 删除当前的对象
						// Deleting the last message also tells the server, sending the new last
						// message's content, or "" when none is left. For example, with 5
						// messages, deleting index 4 sends the content of index 3. Other messages
						// are deleted only from the local database.
						if (plid == totalItems - 1) {// 如果是最后一条数据则付其消息内容值
							if (messageData.size() > 0) {// 还有剩余数据，则拿到最后一条数据的内容
								MessageList messageList = messageData
										.get(messageData.size() - 1);
								lastMesssageContent = messageList.getContent();
							} else {
								lastMesssageContent = "";
							}
							asyncDeleteSystemInfo(messageId);
						} else {
							dbAdapter.open();
							boolean flag = dbAdapter
									.deleteMessageBy_Id(String.valueOf(messageId));
							if (flag) {
								showToastInfo(R.string.manipulate_success,
										Toast.LENGTH_SHORT);
							}
						}
						// The list is refreshed at once, before any server answer arrives.
						changeAdapter();// 提交删除后的数据
					}

					/** 从服务器端同步删除 */
					private void asyncDeleteSystemInfo(final int messageId) {
						new AsyncTask<Integer, Integer, String>() {
							@Override
							protected void onCancelled() {
								super.onCancelled();
							}

							@Override
							protected void onPreExecute() {
								// Any open dialog is closed first, so progressDialog refers to
								// only one dialog.
								dismissProgressDialog();
								progressDialog = ProgressDialog.show(context,
										null,
										resource.getString(R.string.deleting_data),
										true);
								progressDialog
										.setOnKeyListener(new DialogBackEventListener());
								super.onPreExecute();
							}

							@Override
							protected void onPostExecute(String result) {
								dismissProgressDialog();
								if (result != null && !("".equals(result.trim()))) {
									if (result.equals("-1")) {
										showToastInfo(
												R.string.server_exception,
												Toast.LENGTH_SHORT);
									} else if (result.equals("0")) {
										showToastInfo(R.string.manipulate_fail,
												Toast.LENGTH_SHORT);
									} else if (result.equals("1")) {
										// The local row is deleted only on "1"; on "-1", "0" or
										// null the row stays in the database although it has left
										// the list.
										dbAdapter.open();
										boolean flag = dbAdapter
												.deleteMessageBy_Id(String
														.valueOf(messageId));
										if (flag) {
											showToastInfo(
													R.string.manipulate_success,
													Toast.LENGTH_SHORT);
										}
									}
								}
								super.onPostExecute(result);
							}

							@Override
							protected String doInBackground(Integer... params) {
								// Built from the same base URL resource as serverPath.
								uri_string = new StringBuffer(
										resource.getString(R.string.urlConnection));
								uri_string
										.append(resource
												.getString(R.string.update_private_message));
								// Runs on the background thread and reads uri_string and
								// lastMesssageContent, both set just before this task starts.
								return acquireSystemInfo();// 获取服务器返回的数据
							}
						}.execute(0);
					}
				});
		builder.setNegativeButton(
				resource.getString(R.string.cancel_button_text), null);
		builder.show();
	}

	/**
	 * 获取同步删除系统信息服务器端返回的信息值
	 * */
	private String acquireSystemInfo() {
		// Posts userId, appTagId, the URL-encoded content of the remaining last message and the
		// other user's id. On success uri_string and lastMesssageContent are cleared; on an
		// exception null is returned, which the caller's null check ignores.
		String userId = currentUser.getUserId();
		Map<String, String> data_map = new HashMap<String, String>();
		data_map.put("userId", userId);
		data_map.put("appTagId", appTagId);
		try {
			data_map.put("content", URLEncoder.encode(lastMesssageContent, "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		data_map.put("senderId", personalDetails.getUserId().toString());
		String result = "-1";
		try {
			result = HttpClientUtil.getStringByPost(uri_string.toString(),
					data_map, 120000);
			uri_string = null;
			lastMesssageContent = null;
		} catch (Exception e) {
			new ExceptionManager(e);
			uri_string = null;
			result = null;
		}
		return result;
	}

	/** 当不需要提示信息加载框时清除headerview */
	private void removeFooterView() {
		// Removes headerView only while the list still has a header, so repeated calls after the
		// first removal do nothing. The null check covers calls after exitCurrentActivity.
		if (chat_p2p_datalist != null
				&& chat_p2p_datalist.getHeaderViewsCount() > 0) {
			chat_p2p_datalist.removeHeaderView(headerView);
		}
	}

	// 当对当前activity关闭时
	private void exitCurrentActivity() {
		// 页面相关
		progressDialog = null;
		// Drops references held by the screen. getLocalData restores context if it runs
		// afterwards, and tasks that check isFinishing return early.
		context = null;
		resource = null;
		chatp2pListAdapter = null;
		chat_p2p_datalist = null;
		chat_p2p_datalist = null;

		// 基础信息
		receiverId = null;
		currentUser = null;
		personalDetails = null;
		messageData = null;
		send_message_text = null;
		send_message_button = null;
		intent = null;
		headerView = null;
		serverPath = null;
		uri_string = null;
		dbAdapter = null;
		sendcontent = null;
		back_button = null;
		back_home_button = null;

		displayCurrentViewTitle = null;
		lastMesssageContent = null;

		// The caller receives result 1 before the screen finishes.
		setResult(1);// 设置返回结果并关闭当前的activity
		this.finish();
	}

	// 创建选项菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item 0 goes to the main screen and item 1 refreshes.
		menu.add(0, 0, 0, R.string.back_main);
		menu.add(0, 1, 0, R.string.refresh);
		return super.onCreateOptionsMenu(menu);
	}

	// 点击选项菜单
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any item id other than 0 triggers a refresh.
		if (item.getItemId() == 0) {
			Intent goHomeIntent = new Intent(context,
					ApplicationContext.MAIN_ACTIVITY_PATH);
			startActivity(goHomeIntent);
			exitCurrentActivity();
		} else {
			refreshFunction();
		}
		return super.onOptionsItemSelected(item);
	}

	/** 当前页面刷新功能 */
	private void refreshFunction() {
		// Resets all paging state so the reload behaves like the first open: newest page, scrolled
		// to the bottom.
		dataStartIndex = 0;
		visibleLastIndex = 0;
		dataCountItems = 0;
		dataIsEmpty = false;
		// An existing list is replaced by an empty one, so the first page is added to it rather
		// than becoming messageData.
		if (messageData != null) {
			messageData.clear();
			messageData = new ArrayList<MessageList>();
		}
		dismissProgressDialog();
		// Reloads the profile and then the messages, through the same chain used at startup.
		initData();
	}

	// 重写手机返回按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key runs exitCurrentActivity and then still passes the event on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitCurrentActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 关闭进度对话框
	private void dismissProgressDialog() {
		// The field is set to null so later calls do nothing until a new dialog is shown.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * onScroll stores the first visible position in visibleLastIndex; onScrollStateChanged
	 * requests an older page whenever that position is 0 and more data may exist.
	 */
	private class ChatP2pOnScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			LogUtil.info("dataCountItems：" + dataCountItems
					+ "  visibleLastIndex:" + visibleLastIndex);
			Log.i("LOGTAG", "dataStartIndex：" + dataStartIndex);
			if (visibleLastIndex == 0) {
				if (!dataIsEmpty) {
					// One page at a time: the state changes of one gesture load one page.
					if (!pageLoading) {
						pageLoading = true;
						// The offset moves by one page of 10 before the request, so successive
						// pages start at 10, 20 and so on.
						dataStartIndex = dataStartIndex + 10;
						Log.i("LOGTAG", "dataStartIndex：" + dataStartIndex);
						pageData();
						// This toast is shown when the request starts, not when the page arrives.
						showToastInfo(R.string.data_load_success,
								Toast.LENGTH_SHORT);
					}
				} else {
					// Inside this branch visibleLastIndex is 0, so the no-data toast only appears
					// once scrolling is idle and dataCountItems is 0 or less.
					if (scrollState == SCROLL_STATE_IDLE
							&& dataCountItems <= visibleLastIndex) {
						showToastInfo(R.string.no_data, Toast.LENGTH_SHORT);
					}
					if (chat_p2p_datalist != null
							&& chat_p2p_datalist.getFooterViewsCount() > 0) {
						chat_p2p_datalist.removeHeaderView(headerView);
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Called for every scroll frame, so the value is current when the scroll state
			// changes.
			visibleLastIndex = firstVisibleItem;
		}
	}

	private class OnClickEventListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Handles the back button, send, the hidden right button and the face button by view
			// id.
			switch (v.getId()) {
			case R.id.top_bar_left_button:
				// The keyboard is hidden before leaving so it does not stay open over the next
				// screen.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				 imm.hideSoftInputFromWindow(send_message_text.getWindowToken(), 0); 
				exitCurrentActivity();
				break;
			case R.id.send_message_button:
				sendMessage();
				break;
			case R.id.top_bar_right_button:
				Intent goHomeIntent = new Intent(context,
						ApplicationContext.MAIN_ACTIVITY_PATH);
				startActivity(goHomeIntent);
				exitCurrentActivity();
				break;
			case R.id.face_icon:
				InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm1.hideSoftInputFromWindow(send_message_text.getWindowToken(), 0); 
				// When the picker is already open, getPopupWindow closes it and sets the face
				// image back, so that image wins over this one.
				face_icon.setBackgroundResource(R.drawable.keyboard_btn);
				getPopupWindow();
			default:
				break;
			}
		}
	}

	public void modifyChatP2pCount(String currentUserId,String otherUserId,String message,int msgType) {
		// Accepts only a message of type 1 for this conversation: the given ids must match the
		// logged-in user and receiverId, and the message must not be null; anything else is
		// ignored. The profile request in initData must already have filled personalDetails.
		if (currentUserId == null || currentUser == null || currentUser.getUserId()==null || !(currentUserId.equals(currentUser.getUserId()))
				|| !(receiverId.equals(otherUserId)) ||message==null || !(1==msgType)) {
			return ;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		String sendTime = null;
		
			sendTime = format.format(new Date());
		MessageList msgObj = new MessageList();
		msgObj.setAppTagId(appTagId);
		msgObj.setContent(message);
		// ownSend 0 marks the message as received, with the other user as sender.
		msgObj.setOwnSend(0);
		msgObj.setReceiverId(Integer.parseInt(currentUser.getUserId()));
		msgObj.setSendUserId(personalDetails.getUserId());
		msgObj.setSendTime(sendTime);
		// The local id is the last seven digits of the current time, in the range 0 to 9999999, so
		// it never collides with the negative ids save2Local gives unsent messages. For example,
		// 1234567890123 ms gives 7890123.
		String messageId = String.valueOf((System.currentTimeMillis( )%10000000));
			msgObj.setMessageId(Integer.parseInt(messageId));
		List<MessageList> list = new ArrayList<MessageList>();
		list.add(msgObj);
		dbAdapter.open();
		
		boolean flag = dbAdapter.bacthInsertMessageData(list,
				currentUser.getUserId(), receiverId, appTagId);
		dbAdapter.open();
		// The stored row is read back so the list shows the database copy.
		MessageList message2 = dbAdapter.searchMessageByMessage(msgObj.getMessageId().toString());
		// The message is appended only if the insert succeeded.
		if (flag) {
			if (messageData == null) {
				messageData = new ArrayList<MessageList>();
			}
			messageData.add(message2);
			chat_p2p_datalist.setSelection(chatp2pListAdapter
					.getMessageListData().size() - 1);
			changeAdapter();// 重新加载页面数据
		}
	}
	/**
	 * 改变输入框内容
	 * @param faceStr
	 */
	public void changContent(String faceStr){
		// Face codes are always appended at the end of the text, and the cursor is then moved to
		// the end.
		StringBuffer str = new StringBuffer(send_message_text.getText().toString());
		str.append(faceStr);
		send_message_text.setText(str);
		send_message_text.setSelection(str.length());
	}
	/**
	 * 切换表情弹出框
	 */
	public void getPopupWindow(){
		// Toggles the picker: closing it resets the icon and clears popup, while opening it builds
		// a new window.
		if(popup!=null){
			popup.dismiss();
			face_icon.setBackgroundResource(R.drawable.face_btn);
			popup =null;
		}else{
		initPopuptWindow();
		}
	}
    private void initPopuptWindow(){
    	View popupWindow_view = LayoutInflater.from(context).inflate(R.layout.face_popup, null, false);
    	// The picker fills the width, is 400 pixels high and is created focusable.
    	popup = new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.MATCH_PARENT,400,true);
    	

    	List<Map<String,String>> data = new ArrayList<Map<String,String>>();
    	System.out.println(data.size()+"  "+"==data.size");
    	
    	// 取得GridView对象    
    	GridView gridView =(GridView) popupWindow_view.findViewById(R.id.face_gridview);
    	
    	/**
    	 * 表情适配器，将表情数据与GridView绑定在一起
    	 */
    	List<Facepackage> list = ApplicationContext.faceList;
    	// The faces come from the shared ApplicationContext.faceList, and the adapter is given the
    	// popup as well.
    	FaceAdapter adapter = new FaceAdapter(context, list, popup);
    	gridView.setAdapter(adapter);
    	
    	
    	/**
    	 * 设置popupwindow背景
    	 */
    	popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.white));
    	
    	popup.setFocusable(true);
    	
    	/**
    	 * popup得到更新
    	 */
    	popup.update();
    	
    	/**
    	 * 在页面底部居中显示
    	 */
    	popup.showAtLocation((View) popupWindow_view.findViewById(R.id.popup_window), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    	
    }

	public void resendMessage(int position) {
		// The position indexes messageData directly, with no header offset, and the bean is fixed
		// at the time the dialog is built.
		final MessageList messageBean = messageData.get(position);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("重新发送该消息");
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new AsyncTask<Integer, Integer, String>() {
					String result = null;
					@Override
					protected void onPreExecute() {
						// Any dialog still open is closed before a new one is shown.
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						progressDialog = ProgressDialog.show(context, null, resource.getString(R.string.data_loading_please_wait),true);
						progressDialog.show();
						super.onPreExecute();
					}

					@Override
					protected String doInBackground(Integer... params) {
						uri_string = new StringBuffer(serverPath);
						uri_string.append(resource.getString(R.string.send_presonal_message_path));
						Map<String, String> map = new HashMap<String, String>();
						// Sender, receiver and content come from the stored message, not from the
						// current input.
						map.put("userId", String.valueOf(messageBean.getSendUserId()));
						map.put("appSubclass", appTagId);  
						map.put("receiverId", String.valueOf(messageBean.getReceiverId()));
						try {
							map.put("content", URLEncoder.encode(messageBean.getContent(), "utf-8"));
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
						
						try {
							result = HttpClientUtil.getStringByPost(
									uri_string.toString(), map, 120000);
							uri_string = null;
						} catch (Exception e) {
							e.printStackTrace();
							// A failed post returns "3", which is shown as a link timeout.
							return "3";
						} finally {
							// The parameter map is cleared after the post, whether it succeeded or
							// threw.
							map.clear();
						}
						LogUtil.info("发送私信时返回的数据是：" + result);
						return result;
					}

					@Override
					protected void onPostExecute(String result) {
						dismissProgressDialog();
						// The literal text "null" is treated like an empty answer and ignored.
						if (result != null && !("".equals(result.trim()))
								&& !"null".equals(result.trim())) {
							if (result.equals("-1")) {
								showToastInfo(R.string.server_exception,Toast.LENGTH_SHORT);
								return;
							} else if (result.equals("0")) {
								showToastInfo(R.string.send_message_fail,Toast.LENGTH_SHORT);
								return;
							} 
							else if(result.equals("2")){
								showToastInfo(R.string.message_length_tolong, Toast.LENGTH_SHORT);
							}
							else if (result.equals("3")) {
								showToastInfo(R.string.login_link_timeout, Toast.LENGTH_SHORT);
							}
							else{
								// Any other reply is parsed as the sent message, and the stored
								// row is updated with the server id and isSuccess "1".
								MessageList message = JSONUtil.formatJSON2MessageBean(result);
								if(dbAdapter==null){
									dbAdapter = new PersonalLetterDBAdapter(context);
								}
								dbAdapter.open();
								ContentValues values = new ContentValues();
								values.put("messageId", message.getMessageId());
								values.put("isSuccess",String.valueOf("1"));
								// The row is found by the bean's old id, which for an unsent
								// message is the negative local id from save2Local.
								boolean flag = dbAdapter.updateMessageByUserId(values, String.valueOf(messageBean.getMessageId()));  
								if(flag){
									messageBean.isSuccess=1;
									// The bean's id is changed only after the database update,
									// because the update needs the old id to find the row.
									messageBean.setMessageId(message.getMessageId());
									if(chatp2pListAdapter!=null){
										chatp2pListAdapter.setMessageListData(messageData);
										chatp2pListAdapter.notifyDataSetChanged();
									}
								}
								changeAdapter();
							}
						}
						super.onPostExecute(result);
					}
				}.execute(0);
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}
	
}
