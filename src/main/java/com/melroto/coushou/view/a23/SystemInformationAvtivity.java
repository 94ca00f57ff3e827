/*
 * Shows the signed-in user's system messages as a list, loaded from the server ten rows at a time,
 * and lets the user delete a message with a long press. initData loads the first page behind a
 * progress dialog. The scroll listener calls pageData when the list reaches its end, and both
 * loads go through acquireSystemInfo and then disposeMoreData, which appends rows to infoData. The
 * paging fields (startIndex, endIndex, dataCountItems, visibleLastIndex, dataIsEmpty, pageLoading)
 * are shared by the listener, the loaders, deletion and refreshFunction. exitCurrentActivity
 * clears the fields before finishing, so every callback that runs later must check for null.
 */
package com.melroto.coushou.view.a23;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.melroto.coushou.adapter.SystemInformationAdapter;
import com.melroto.coushou.common.ApplicationContext;
import com.melroto.coushou.model.InfoCsMessage;
import com.melroto.coushou.model.SystemInformation;
import com.melroto.coushou.model.UserBean;
import com.melroto.coushou.util.ExceptionManager;
import com.melroto.coushou.util.HttpClientUtil;
import com.melroto.coushou.util.JSONUtil;
import com.melroto.coushou.util.LogUtil;
import com.melroto.coushou.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemInformationAvtivity extends BaseActivity {

	private Context context;

	private ListView displaySystemInfo_ListView;

	private SystemInformationAdapter infoAdapter;

	private List<InfoCsMessage> infoData;

	private View footView;

	/**
	 * Inclusive lower bound of the page last requested, sent as "start"; it starts at
	 * ApplicationContext.DATA_START_INDEX and is moved by paging and reset by refreshFunction.
	 */
	private String startIndex;

	/**
	 * Upper bound of the page last requested, sent as "end"; the next page is computed from it,
	 * and a successful delete lowers it by one.
	 */
	private String endIndex;

	/**
	 * Position just past the last visible row, footer included, as reported by onScroll.
	 */
	private int visibleLastIndex = 0;

	/**
	 * Number of messages held in infoData; while it is 0, no paging is started.
	 */
	private int dataCountItems = 0;

	/**
	 * Set once the server returns fewer than ten rows, no rows, or "0" for a page; paging then
	 * stops until refreshFunction clears it.
	 */
	private boolean dataIsEmpty = false;

	/**
	 * Cleared only in pageData's onPostExecute.
	 */
	private boolean pageLoading = false;// 一页正在加载

	private ProgressDialog progressDialog;

	private Resources resource;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_information);
		initComponent();
		initData();

	}

	private void initComponent() {
		// The hosting parent activity is the context for the adapter, dialogs and preference
		// reads, so this screen expects to run embedded in a parent activity.
		context = getParent();
		resource = getResources();
		startIndex = ApplicationContext.DATA_START_INDEX;
		// Pages are ten rows wide, so the first request ends at "10".
		endIndex = "10";
		displaySystemInfo_ListView = (ListView) findViewById(R.id.system_info_list);
		displaySystemInfo_ListView.setOnItemLongClickListener(new OnItemLongClickEventListener());
		infoAdapter = new SystemInformationAdapter(context);
		footView = getLayoutInflater().inflate(R.layout.list_footerview, null);
		// The footer is added before setAdapter, an order that older Android versions require for
		// ListView footers.
		displaySystemInfo_ListView.addFooterView(footView);
		displaySystemInfo_ListView.setAdapter(infoAdapter);
		displaySystemInfo_ListView.setOnScrollListener(new SystemInfoOnScrollListener());
	}

	private class SystemInfoOnScrollListener implements AbsListView.OnScrollListener {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			LogUtil.info("dataCountItems：" + dataCountItems + "  visibleLastIndex:" + visibleLastIndex);
			Log.i("LOGTAG", "startIndex：" + startIndex + "  endIndex:" + endIndex);

			// Paging starts once the visible end reaches the row count. For example, with 10 rows,
			// first visible row 3 and 8 visible views (the footer counts), visibleLastIndex is 11
			// and 10 <= 11 holds.
			if (dataCountItems <= visibleLastIndex && dataCountItems != 0) {

				if (!dataIsEmpty) {

					// One page at a time: the state changes of one fling start one request.
					if (!pageLoading) {
						pageLoading = true;
						// With endIndex "10", start is 10, so the next request asks for 11 to 20.
						int start = Integer.parseInt(endIndex);
						startIndex = String.valueOf(start + 1);
						endIndex = String.valueOf(start + 10);

						Log.i("LOGTAG", "startIndex：" + startIndex + "  endIndex:" + endIndex);
						pageData();
						// This toast appears as the request is sent, before any rows arrive.
						showToastInfo(R.string.data_load_success, Toast.LENGTH_SHORT);
					}
				}
				else {

					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && dataCountItems <= visibleLastIndex) {
						showToastInfo(R.string.no_data, Toast.LENGTH_SHORT);
					}

					// With no more data, the loading footer is taken away for good until a page
					// load adds it back.
					removeFooterView();

				}

			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			// firstVisibleItem plus visibleItemCount is one past the last visible position.
			visibleLastIndex = firstVisibleItem + visibleItemCount;

		}

	}

	private void initData() {

		// Without a network, nothing is requested and the list keeps its current state.
		if (checkNetWorkState()) {

			new AsyncTask<Integer, Integer, String>() {
				// The background reads its own copies, since leaving the screen clears the fields.
				private Context context = SystemInformationAvtivity.this.context;
				private Resources resource = SystemInformationAvtivity.this.resource;
				private String startIndex = SystemInformationAvtivity.this.startIndex, endIndex = SystemInformationAvtivity.this.endIndex;

				@Override
				protected void onPreExecute() { // 主线程调用
					Log.i("LOGTAG", "onPreExecute");
					dismissProgressDialog();
					// The copied resources may be null if the screen was left before the task was
					// built, so they are read again here.
					if (resource == null) {
						resource = getResources();

					}
					progressDialog = ProgressDialog.show(getParent(), null,
							resource.getString(R.string.data_loading_please_wait), true);
					super.onPreExecute();
				}

				@Override
				protected String doInBackground(Integer... params) {
					UserBean user = SharedPreferencesUtil.getCurrentUserInfo(context);
					StringBuffer uri_string = new StringBuffer(resource.getString(R.string.urlConnection));
					uri_string.append(resource.getString(R.string.access_system_information_path));
					String result = acquireSystemInfo(user, uri_string, startIndex, endIndex);
					return result;
				}

				@Override
				protected void onPostExecute(String result) {

					dismissProgressDialog();
					removeFooterView();
					if (displaySystemInfo_ListView == null) {// the screen was left
						return;
					}
					// The server answers with a status code ("0" fail, "1" success, "-1" server
					// error) or with a JSON page; anything else is parsed as data.
					if (result != null && !"".equals(result.trim())) {

						if (result.equals("0")) {
							showToastInfo(R.string.manipulate_fail, Toast.LENGTH_SHORT);
						}
						else if (result.equals("1")) {
							showToastInfo(R.string.manipulate_success, Toast.LENGTH_SHORT);
						}
						else if (result.equals("-1")) {
							showToastInfo(R.string.server_exception, Toast.LENGTH_SHORT);
						}
						else {
							displaySystemInfo_ListView.setVisibility(View.VISIBLE);
							disposeMoreData(result);
						}

					}
					else {

						// An empty or null answer, including a failed request, for which
						// acquireSystemInfo returns null, hides the list.
						displaySystemInfo_ListView.setVisibility(View.GONE);
					}

					super.onPostExecute(result);
				}

			}.execute(0);
		}

	}
	
	public class OnItemLongClickEventListener implements AdapterView.OnItemLongClickListener{

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			LogUtil.info( "Items_id:"+view.getId());
			// The row view's id is taken as the message id and later compared with each message's
			// getMessageId.
			enquireDeleteItem(view.getId());
			// Returning false leaves the long press unconsumed.
			return false;
		}
		
	}
	/**
	 * Asks for confirmation; on confirm, the first message in infoData whose id matches is deleted
	 * on the server.
	 */
	private void enquireDeleteItem(final int  infocsId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setMessage(resource.getString(R.string.enquire_delete_item));
		builder.setPositiveButton(resource.getString(R.string.confirm_button_text), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LogUtil.info("infocsId:"+infocsId);		
				if (infoData!=null && infoData.size()>0) {
					for(int i=0;i<infoData.size();i++){
						InfoCsMessage info = infoData.get(i);
						if(info.getMessageId().equals(String.valueOf(infocsId))){
							//delete the object ...
							// The entry leaves infoData, and the adapter is handed the list again,
							// only when the server answers "1".
							asyncDeleteSystemInfo(infocsId, info);

							// Stop after the first match.
							break;
						}
					}
				}
			}

			/**
			 * 执行删除系统消息服务
			 * @param messageId
			 */
			private void asyncDeleteSystemInfo(final int messageId, final InfoCsMessage info) {
				new AsyncTask<Integer, Integer, String>() {
					@Override
					protected void onPreExecute() { // 主线程调用
						dismissProgressDialog();
						progressDialog = ProgressDialog
								.show(context,
										null,
										resource.getString(R.string.deleting_data),
										true);
						super.onPreExecute();
					}

					@Override
					protected void onPostExecute(String result) {
						dismissProgressDialog();
						if (result != null && !"".equals(result.trim())) {
							if (result.equals("-1")) {
								showToastInfo(R.string.server_exception,
										Toast.LENGTH_SHORT);
							}
							else if (result.equals("0")) {
								showToastInfo(R.string.manipulate_fail,
										Toast.LENGTH_SHORT);
							}
							else if (result.equals("1")) {
								// The row is removed locally only after the server confirms the
								// delete.
								infoData.remove(info);
								// The rows after it moved up by one on the server as well.
								dataCountItems = infoData.size();
								// For example, after pages up to "20" and one delete, endIndex
								// becomes "19", so the next page asks for 20 to 29 and skips no
								// row that shifted up.
								endIndex = String.valueOf(Integer.parseInt(endIndex) - 1);
								infoAdapter.setInfoCsData(infoData);

								infoAdapter.notifyDataSetChanged();
								showToastInfo(R.string.manipulate_success,
										Toast.LENGTH_SHORT);

								// When the last message is deleted, the list is hidden.
								if(infoData != null && infoData.size() <= 0)
									displaySystemInfo_ListView.setVisibility(View.GONE);


							}
						}

						super.onPostExecute(result);
					}

					@Override
					protected String doInBackground(Integer... params) {
						LogUtil.info("要删除的系统消息ID为：" + messageId);
						UserBean user = SharedPreferencesUtil
								.getCurrentUserInfo(context);
						StringBuffer uri_string = new StringBuffer(
								resource.getString(R.string.urlConnection));
						uri_string
								.append(resource
										.getString(R.string.delete_system_information_path));
						Map<String, String> data_map = new HashMap<String, String>();
						data_map.put("userId", user.getUserId());
						data_map.put("messageId", String.valueOf(messageId));
						// If the request throws, the result stays "0" and is reported as a
						// failure.
						String result = "0";
						try {
							result = HttpClientUtil.getStringByPost(
									uri_string.toString(), data_map,
									120000);
						}
						catch (Exception e) {
							// a failed request is reported as "0"
						}
						return result;
					}

				}.execute(0);

			}
		});
		builder.setNegativeButton(resource.getString(R.string.cancel_button_text),
				null);
		builder.show();
	}

	/**
	 * 分页加载系统消息数据
	 */
	public void pageData() {

		// Loads the page named by startIndex and endIndex, which the scroll listener has just
		// advanced; it shows no progress dialog, only the list footer.
		new AsyncTask<Integer, Integer, String>() {
			// The background reads its own copies, since leaving the screen clears the fields.
			private Context context = SystemInformationAvtivity.this.context;
			private Resources resource = SystemInformationAvtivity.this.resource;
			private String startIndex = SystemInformationAvtivity.this.startIndex, endIndex = SystemInformationAvtivity.this.endIndex;

			protected void onPreExecute() { // 主线程调用

				// Every load's onPostExecute and the end-of-data branch remove the footer, so it
				// is put back while this page loads; after exit, infoAdapter is null and this is
				// skipped.
				if (infoAdapter != null) {

					if (displaySystemInfo_ListView.getFooterViewsCount() == 0)
						displaySystemInfo_ListView.addFooterView(footView);

				}

			};

			@Override
			protected String doInBackground(Integer... params) {
				UserBean user = SharedPreferencesUtil.getCurrentUserInfo(context);
				StringBuffer uri_string = new StringBuffer(resource.getString(R.string.urlConnection));
				uri_string.append(resource.getString(R.string.access_system_information_path));
				String result = acquireSystemInfo(user, uri_string, startIndex, endIndex);
				return result;
			}

			@Override
			protected void onPostExecute(String result) {

				// The flag is cleared before the left-screen check so that it never stays set
				// after an answer.
				pageLoading = false;
				removeFooterView();
				if (displaySystemInfo_ListView == null) {// the screen was left
					return;
				}
				if (result != null && !"".equals(result.trim())) {

					if (result.equals("-1")) {

						showToastInfo(R.string.server_exception, Toast.LENGTH_SHORT);
					}
					else if (result.equals("0")) {

						// For a later page, "0" means there are no more rows, unlike in initData,
						// where it is shown as a failure.
						showToastInfo(R.string.no_data, Toast.LENGTH_SHORT);
						dataIsEmpty = true;
					}
					else if (result.equals("1")) {

						showToastInfo(R.string.manipulate_success, Toast.LENGTH_SHORT);
					}
					else {

						disposeMoreData(result);
					}

				}

				super.onPostExecute(result);
			}

		}.execute(0);

	}

	/**
	 * 获取系统消息数据
	 * 
	 * @param currentLoginUser
	 * @param uri_string
	 * @param startIndex
	 * @param endIndex
	 * @return
	 */
	private String acquireSystemInfo(UserBean currentLoginUser, StringBuffer uri_string, String startIndex,
			String endIndex) {
		// Posts userId, appSubclass (appTagId), start and end to the given URL, returning the raw
		// answer, or null if the request throws after the exception is handed to ExceptionManager.
		String result = null;
		String userId = currentLoginUser.getUserId();
		Map<String, String> data_map = new HashMap<String, String>();
		data_map.put("userId", userId);
		data_map.put("appSubclass", appTagId);
		data_map.put("start", startIndex);
		data_map.put("end", endIndex);
		try {

			result = HttpClientUtil.getStringByPost(uri_string.toString(), data_map,
					120000);
		}
		catch (Exception e) {

			new ExceptionManager(e);
		}

		return result;
	}

	/**
	 * 系统消息页面的后续数据处理
	 * 
	 * @param result
	 */
	private void disposeMoreData(String result) {
		// Parses a JSON answer and appends its messages to infoData, then updates the adapter, the
		// end-of-data flag, the row count and the list's visibility.
		SystemInformation systemInformation = JSONUtil.formatJSON2SystemInformation(result);
		int unReadPMsgCnt = 0;
		if (systemInformation != null && systemInformation.getUnReadPMsgCnt() != null)
			unReadPMsgCnt = systemInformation.getUnReadPMsgCnt();
		List<InfoCsMessage> messageList = null;
		if (systemInformation != null && systemInformation.getsMsgList() != null
				&& systemInformation.getsMsgList().length > 0) {

			// Arrays.asList gives a fixed-size list, so it is copied into an ArrayList; infoData
			// may be this list and is later grown, shrunk and cleared.
			messageList = new ArrayList<InfoCsMessage>(Arrays.asList(systemInformation.getsMsgList()));
		}

		if (messageList != null && messageList.size() > 0) {

			if (infoData == null) {
				infoData = messageList;
			}
			else {
				infoData.addAll(messageList);
			}
			LogUtil.info("系统消息数据加载完成...");
			infoAdapter.setInfoCsData(infoData);
			infoAdapter.notifyDataSetChanged();
			// A page shorter than ten rows is taken as the last one.
			if (messageList.size() < 10)
				dataIsEmpty = true;
			dataCountItems = infoData.size();
		}
		else {

			dataIsEmpty = true;
		}
		if (infoData != null && infoData.size() > 0) {

			displaySystemInfo_ListView.setVisibility(View.VISIBLE);

		}
		else {

			displaySystemInfo_ListView.setVisibility(View.GONE);

		}

	}

	public void modifyPersonalLetterCount(String count, Integer msgType) {
		// When this screen's message type is the current tag, the list is reloaded from the first
		// page.
		if (ApplicationContext.getCurrentTag() == msgType) {
			refreshFunction();
		}
		if (count != null && !"".equals(count.trim())) {
			if ("0".equals(count.trim())) {

				return;
			}
		}

	}

	/**
	 * 移除视图底部加载栏
	 */
	private void removeFooterView() {
		if (displaySystemInfo_ListView != null && displaySystemInfo_ListView.getFooterViewsCount() > 0)
			displaySystemInfo_ListView.removeFooterView(footView);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean update = false;
		// Back is consumed and opens the exit confirmation instead of leaving at once.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			exit();
			update = true;
		}

		else {
			update = super.onKeyDown(keyCode, event);
		}
		return update;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(0, 0, 0, R.string.back_main);
		menu.add(0, 1, 0, R.string.refresh);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Item 0 opens the main screen and closes this one; every other item, including refresh
		// (1), reloads the list.
		switch (item.getItemId()) {
		case 0:
			Intent goHomeIntent = new Intent(context, ApplicationContext.MAIN_ACTIVITY_PATH);
			startActivity(goHomeIntent);
			exitCurrentActivity();

			break;
		default:
			refreshFunction();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@SuppressWarnings("deprecation")
	private void refreshFunction() {

		// Paging state goes back to the first page before initData runs, so the answer is appended
		// to an empty list.
		startIndex = ApplicationContext.DATA_START_INDEX;
		endIndex = "10";
		visibleLastIndex = 0;
		dataCountItems = 0;
		dataIsEmpty = false;
		// The old list is cleared and replaced, so any holder of the old reference sees it empty;
		// if infoData was null, disposeMoreData creates it.
		if (infoData != null) {
			infoData.clear();
			infoData = new ArrayList<InfoCsMessage>();
		}
		dismissProgressDialog();
		initData();

	}

	private void dismissProgressDialog() {
		// The field is nulled after dismissing, so a second call does nothing and at most one
		// dialog is tracked.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

	}

	public void exit() {

		// On confirm, only this activity is finished through exitCurrentActivity; on cancel, the
		// dialog just closes.
		new AlertDialog.Builder(getParent()).setIcon(R.drawable.icon).setTitle("友情提示")
				.setMessage("您确认要退出应用吗?")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 退出当前Activity
						exitCurrentActivity();

					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.cancel();
					}
				}).show();
	}

	/**
	 * 退出当前Activity
	 */
	private void exitCurrentActivity() {
		// References are cleared before finish. A load still running keeps its own copies and
		// drops its answer.
		progressDialog = null;
		context = null;
		resource = null;
		infoData = null;
		infoAdapter = null;
		displaySystemInfo_ListView = null;
		footView = null;
		startIndex = null;
		endIndex = null;
		finish();
	}

	private class OnClickEventListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// The left top-bar button closes this screen; the right one opens the main screen
			// first and then closes this one.
			switch (v.getId()) {
			case R.id.top_bar_left_button:

				LogUtil.info("退出系统消息界面...");
				exitCurrentActivity();
				
				
				break;
			case R.id.top_bar_right_button:

				LogUtil.info("进入首页列表界面...");

				Intent goHomeIntent = new Intent(context, ApplicationContext.MAIN_ACTIVITY_PATH);
				startActivity(goHomeIntent);
				exitCurrentActivity();

				break;
			default:
				break;
			}

		}

	}

}
