/*
 * Shows two paged lists of users in a ViewFlipper with two tabs: the people the current user
 * follows, and the people who follow them. onCreate wires the views, then initData starts a
 * LoadAttentionPersonTask that fetches the current tab's first page. That task either replaces the
 * tab's list or shows a "no data" label shared by both tabs. Scrolling to the end of a list calls
 * pageData or getFansList, which post the next start/end range and append the parsed rows. Per-tab
 * flags stop a second request while one is running and stop paging at the end of the data. A long
 * press asks for confirmation, removes the row and posts a cancel request. Fields ending in 1 are
 * the fans-tab copies of the attention-tab fields.
 */
package com.melroto.coushou.view.a23;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.melroto.coushou.adapter.MyAttentionAdapter;
import com.melroto.coushou.common.ApplicationContext;
import com.melroto.coushou.model.MyAttention;
import com.melroto.coushou.model.UserBean;
import com.melroto.coushou.util.HttpClientUtil;
import com.melroto.coushou.util.JSONUtil;
import com.melroto.coushou.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注、粉丝列表界面
 * 
 */
public class FriendActivity extends BaseActivity implements View.OnClickListener{
	
	private Context mContext;//上下文
	private ListView mListViewAttention; //关注列表
	private ListView mListViewFans; //粉丝列表
	private MyAttentionAdapter myAttentionAdapter; //关注列表适配器
	private MyAttentionAdapter myFansAdapter; //粉丝列表适配器
	private String userID; //用户ID
	private String url; //请求路径
	private List<MyAttention> mAttentionList; //定义关注列表对象
	private List<MyAttention> mFansList; //定义粉丝列表对象
	private ProgressDialog progressDialog; //加载对话框
	/**
	 * Written on the background thread of the cancel-attention task, as the text form of the id
	 * being removed.
	 */
	private String attentionId; //关注人的ID
	/**
	 * Written on the background thread of the remove-fan task, as the text form of the id being
	 * removed.
	 */
	private String fansId; //粉丝人的ID
	/**
	 * Set by the delete confirmation loops to each row they examine, so when a loop breaks it
	 * holds the matched row; the attention delete success handler updates this row's flags and
	 * count.
	 */
	private MyAttention personalDetail;
	/**
	 * Child 0 holds the attention list and child 1 the fans list; onClick switches between them.
	 */
	private ViewFlipper viewFlipper;
	private View attentionFootView;
	private View fansfootView;
	/**
	 * 0 selects the attention list, its paging fields and request path; 1 selects the fans
	 * equivalents.
	 */
	private int currentTab = 0;// 默认显示左侧
	/**
	 * Becomes true only after the fans first page parses to a non-null list; until then every
	 * switch to the fans tab starts a fresh load.
	 */
	private boolean isInitDataFans=false;
	private Button leftBtn;
	private Button rightBtn;
	private TextView title;
	private TextView btnAtttetion;
	private TextView btnFans;
	private LinearLayout tabLyotTop;
	private LinearLayout no_data_lable;
	
	// 标示一个标识是否到数据的结尾
		private boolean dataIsEmpty = false;
		/**
		 * Fans-tab counterpart of dataIsEmpty.
		 */
		private boolean dataIsEmpty1 = false;
	// 标示一页是否正在加载
		private boolean pageLoading = false;
		/**
		 * Fans-tab counterpart of pageLoading.
		 */
		private boolean pageLoading1 = false;
	
    /**
     * True when the attention tab has no rows; onClick uses it to restore the shared no_data_lable
     * when the tab is shown again.
     */
    private boolean noDate=false;
    /**
     * Fans-tab counterpart of noDate.
     */
    private boolean noDate1=false;
	
	
	// 滚动分页功能变量
	private String startIndex = "0";
	/**
	 * The range is kept as text and sent as the start and end request parameters; the scroll
	 * listener advances it in steps of ten, e.g. 0-10, then 11-20, then 21-30.
	 */
	private String endIndex = "10";
	private String startIndex1 = "0";
	/**
	 * Fans-tab range, advanced by FansListOnScrollListener in the same steps.
	 */
	private String endIndex1 = "10";
	
	//屏幕上最后一条数据的索引   
    private int visibleLastIndex = 0; 
    /**
     * Row count of mAttentionList after the last load; while it is 0 the scroll listener never
     * requests another page.
     */
    private int dataCountItems = 0;
    
    
    private int visibleLastIndex1 = 0; 
    /**
     * Fans-tab counterpart of dataCountItems.
     */
    private int dataCountItems1= 0;

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend);
		// initComponent must run first because initData reads mContext and the load task writes
		// into the views it finds.
		initComponent();
		initData();
	}

	/**
	 * 初始化组件
	 */
	private void initComponent() {
		// Assigned before anything else because the adapters, dialogs and initData all use it.
		mContext = this;
	    viewFlipper = (ViewFlipper) findViewById(R.id.vFlipper);
	    
			leftBtn = (Button) findViewById(R.id.top_bar_left_button);
			// Both top-bar buttons are hidden on this screen; only the title image is shown.
			leftBtn.setVisibility(View.INVISIBLE);
			rightBtn = (Button) findViewById(R.id.top_bar_right_button);
			rightBtn.setVisibility(View.INVISIBLE);
			title= (TextView) findViewById(R.id.top_bar_center_text);
			title.setBackgroundResource(R.drawable.title_friend);
			

			btnAtttetion = (TextView) findViewById(R.id.btnAttention);
			btnAtttetion.setOnClickListener(this);
			// White marks the selected tab label and gray the other; onClick swaps the colors when
			// the tab changes.
			btnAtttetion.setTextColor(Color.WHITE);

			
			btnFans = (TextView) findViewById(R.id.btnFans);
			btnFans.setOnClickListener(this);
			btnFans.setTextColor(Color.GRAY);	
			
			tabLyotTop= (LinearLayout) findViewById(R.id.lyotTop);
	
		mListViewAttention = (ListView) findViewById(R.id.attention_listView);
		myAttentionAdapter = new MyAttentionAdapter(mContext);
		mListViewAttention.setDividerHeight(0);
		mListViewAttention.setDivider(null);
		// Both lists share one long-click listener class, which decides which list is meant from
		// currentTab.
		mListViewAttention.setOnItemLongClickListener(new OnItemLongClickEventListener());
		//添加”加载更多“视图
		attentionFootView = getLayoutInflater().inflate(R.layout.list_footerview, null);
	    // 设置显示"加载更多的"view
		mListViewAttention.addFooterView(attentionFootView);
		
		// The footer is added before setAdapter, which older Android releases require for a footer
		// to appear.
		mListViewAttention.setAdapter(myAttentionAdapter);
		mListViewAttention.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyAttention myAttention = null;
				// The item is handled only while the attention tab is current; otherwise
				// myAttention stays null and the click does nothing.
				if (currentTab == 0) {
					// The footer row sits at position size(), so this check ignores taps on it;
					// with 10 rows, position 10 is the footer and the method returns.
					if (null != mAttentionList && 0 != mAttentionList.size() && position < mAttentionList.size()) {
						myAttention = mAttentionList.get(position);
					} else {
						return;
					}
				}
				
				if (null != myAttention) {
					try {
						// The user id is passed as text in "viewUserId", and the detail screen is
						// started for a result so that onActivityResult can reload the list.
						String key = String.valueOf(myAttention.getUserId());
						Intent intent_1 = new Intent();
						intent_1.putExtra("viewUserId", key);
						intent_1.setClass(FriendActivity.this, MyAttention_PersonalDetails.class);
						startActivityForResult(intent_1, 0);
						
					} catch (Exception e) { 
						// Any failure while building the intent ends in a toast instead of leaving
						// the screen.
						e.fillInStackTrace();
						Toast.makeText(FriendActivity.this, "获取用户信息失败,请稍候再试!", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		// 列表加载更多
		mListViewAttention.setOnScrollListener(new AttentionListOnScrollListener());
		
		
		mListViewFans = (ListView) findViewById(R.id.fans_listView);
		myFansAdapter = new MyAttentionAdapter(mContext);
		mListViewFans.setDividerHeight(0);
		mListViewFans.setDivider(null);
		// The fans list is set up the same way as the attention list, with its own adapter, footer
		// and scroll listener.
		mListViewFans.setOnItemLongClickListener(new OnItemLongClickEventListener());
		//添加”加载更多“视图
		fansfootView = getLayoutInflater().inflate(R.layout.list_footerview, null);
	    // 设置显示"加载更多的"view
		mListViewFans.addFooterView(fansfootView);
		
		mListViewFans.setAdapter(myFansAdapter);
		mListViewFans.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyAttention myAttention = null;
				// Acts only while the fans tab is current, with the same footer-position check as
				// the attention list.
				if (currentTab == 1) {
					if (null != mFansList && 0 != mFansList.size() && position < mFansList.size()) {
						myAttention = mFansList.get(position);
					} else {
						return;
					}
				}
				
				if (null != myAttention) {
					try {
						int key = myAttention.getUserId();
						Intent intent_1 = new Intent();
						intent_1.putExtra("viewUserId", String.valueOf(key));
						intent_1.setClass(FriendActivity.this, MyAttention_PersonalDetails.class);
						startActivityForResult(intent_1, 0);
					} catch (Exception e) { 
						e.fillInStackTrace();
						Toast.makeText(FriendActivity.this, "获取用户信息失败,请稍候再试!", Toast.LENGTH_SHORT).show();
					}
				} else {
					return;
				}
			}
		});
		
		// 列表加载更多
		mListViewFans.setOnScrollListener(new FansListOnScrollListener());
		
		// One label serves both tabs, so each tab switch sets its visibility again from noDate or
		// noDate1.
		no_data_lable = (LinearLayout) this.findViewById(R.id.no_data_lable);
    
	}

	
	private void initData(){
		
		// Every initial load starts the current tab's list over from the first page of ten.
		if (currentTab == 0) {
			startIndex = ApplicationContext.DATA_START_INDEX;
			endIndex = "10";
		} else {
			startIndex1 = ApplicationContext.DATA_START_INDEX;
			endIndex1 = "10";
		}
 		
	    // 获取登陆的用户信息
	    userID = SharedPreferencesUtil.getCurrentUserId(mContext);
	    // The task reads currentTab when it is constructed, so the current tab has to be set
	    // before this line runs; the first page replaces the list rather than appending to it.
	    new LoadAttentionPersonTask().execute(0);
	    
		
	}
	

    @Override
	public void onClick(View view) {
	   
		
			// Each branch restores the shared label from that tab's flag, flips to the tab's list
			// and recolors both labels and the tab background.
			switch(view.getId()){
				
				case R.id.btnAttention:
					// The attention tab never reloads on a switch; its data comes from onCreate, a
					// refresh or paging.
					no_data_lable.setVisibility(noDate ? View.VISIBLE : View.GONE);
					viewFlipper.setDisplayedChild(0);
						currentTab=0;
	
					btnAtttetion.setTextColor(Color.WHITE);
					btnFans.setTextColor(Color.GRAY);
					tabLyotTop.setBackgroundResource(R.drawable.menu_meg);
					break;
					
				case R.id.btnFans:
					no_data_lable.setVisibility(noDate1 ? View.VISIBLE : View.GONE);
					viewFlipper.setDisplayedChild(1);
						currentTab=1;
				
					btnFans.setTextColor(Color.WHITE);
					btnAtttetion.setTextColor(Color.GRAY);
					tabLyotTop.setBackgroundResource(R.drawable.menu_sysmeg);
					
					// currentTab must already be 1 when initData runs. LoadAttentionPersonTask
					// keeps it when it starts to choose the fans path and target list, and
					// initData also resets paging to the first page.
					if(!isInitDataFans){
						   currentTab=1;
						   viewFlipper.setDisplayedChild(1);
						   initData();
					}else{
						currentTab=1;
						viewFlipper.setDisplayedChild(1);
					}
					break;
					
					
		}
		
	}

	/**
	 * 加载数据
	 */
	public void pageData() {
		// If the network check fails, no request is made and only a toast is shown.
		if (!checkNetWorkState()) {
			// 网络不可用
			showToastInfo(R.string.net_error, Toast.LENGTH_LONG);
		} else {
			
			new AsyncTask<Integer, Integer, String>() {
				private String result;
				@Override
				protected void onPreExecute() {
					// Set on the UI thread before the request starts; the scroll listener checks
					// it so a second page is not requested while one is loading.
					pageLoading = true;
					// 在进行网络操作前，若footView未显示，先显示footView
					if (null != myAttentionAdapter && 0 == mListViewAttention.getFooterViewsCount()) {
						// 设置显示"加载更多的"view
						mListViewAttention.addFooterView(attentionFootView);
					}
				}
				
				@Override
				protected String doInBackground(Integer... params) {
					UserBean userBean = SharedPreferencesUtil.getCurrentUserInfo(mContext);
					// The URL is the base connection string resource followed by the attention
					// path resource.
					StringBuffer uri_string = new StringBuffer(getResources().getString(R.string.urlConnection));
					uri_string.append(getResources().getString(R.string.my_attention_path));
					Map<String, String> data_map = new HashMap<String, String>();
					data_map.put("userId", userID);
					data_map.put("appSubclass", getResources().getString(R.string.appTagId));
					// start and end are read from the fields when the background step runs, after
					// the scroll listener has already advanced them.
					data_map.put("start", String.valueOf(startIndex));
					data_map.put("end", String.valueOf(endIndex));
					try {
						// If the request throws, result stays null, and onPostExecute only removes
						// the footer and clears pageLoading.
						result = HttpClientUtil.getStringByPost(uri_string.toString(), data_map, 120000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return result;
					
				}

				@Override
				protected void onPostExecute(String result) {
					// Cleared before the result is handled so that any outcome, failed or not,
					// lets the next scroll start another page.
					pageLoading = false;
					// 检测footView是否存在，如果存在就进行移除
					if (null != mListViewAttention && null != attentionFootView && 0 != mListViewAttention.getFooterViewsCount()) {
						mListViewAttention.removeFooterView(attentionFootView);
					}
					// 有数据返回时处理结果
					if (null != result && !"".equals(result.trim())) {
						// The server replies with a single code ("-1" network error, "0" no data,
						// "1" success) or with JSON text, which is parsed as a page of rows.
						if (result.equals("-1")) {
							// 网络异常
							showToastInfo(R.string.net_error, Toast.LENGTH_LONG);
						} else if (result.equals("0")) {
							// 没有数据
							showToastInfo(R.string.no_data, Toast.LENGTH_LONG);
							// 数据已经加载到了结尾
							dataIsEmpty = true;
						} else if (result.equals("1")) {
							showToastInfo(R.string.manipulate_success, Toast.LENGTH_LONG);
						} else {
							List<MyAttention> list = null;
							// 解析JSON
							list = JSONUtil.formatJSON2MyAttentionList(result);
							if (null != list && list.size() > 0) {
								// The first page becomes the backing list, and later pages are
								// appended to it, so the adapter always shows every row loaded so
								// far.
								if (null == mAttentionList) {
									mAttentionList = list;
								} else {
									mAttentionList.addAll(list);
								}
								// 展示数据
								myAttentionAdapter.setMyAttentionDataList(mAttentionList);
								myAttentionAdapter.notifyDataSetChanged();
								
								// A page of fewer than ten rows marks the end; for example, 7 rows
								// sets dataIsEmpty, and removeFooterView then takes the footer off
								// both lists.
								if (list.size() < 10) {
									// 数据到了结尾
									dataIsEmpty = true;
									// 移除底部"加载更多"控件
									removeFooterView();
								}
								// 数据条数
								dataCountItems = mAttentionList.size();
							} else {
								//数据到了结尾
								dataIsEmpty = true;
								// An empty or unparsable page is also treated as the end of the
								// data.
								removeFooterView();
							}
						}
					}
					super.onPostExecute(result);
				}
			}.execute(0);
		}
	}

	
	
	/**
	 * 加载数据
	 */
	private void getFansList() {
		// Fans-tab copy of pageData: same steps, using the fans path, startIndex1/endIndex1,
		// pageLoading1, dataIsEmpty1 and mFansList.
		if (!checkNetWorkState()) {
			// 网络不可用
			showToastInfo(R.string.net_error, Toast.LENGTH_LONG);
		} else {
			
			new AsyncTask<Integer, Integer, String>() {
				private String result;
				@Override
				protected void onPreExecute() {
					pageLoading1 = true;
					// 在进行网络操作前，若footView未显示，先显示footView
					if (null != myFansAdapter && 0 == mListViewFans.getFooterViewsCount()) {
						// 设置显示"加载更多的"view
						mListViewFans.addFooterView(fansfootView);
					}
				}
				
				@Override
				protected String doInBackground(Integer... params) {
					UserBean userBean = SharedPreferencesUtil.getCurrentUserInfo(mContext);
					StringBuffer uri_string = new StringBuffer(getResources().getString(R.string.urlConnection));
					uri_string.append(getResources().getString(R.string.my_fans_path));
					Map<String, String> data_map = new HashMap<String, String>();
					data_map.put("userId", userID);
					data_map.put("appSubclass", getResources().getString(R.string.appTagId));
					data_map.put("start", String.valueOf(startIndex1));
					data_map.put("end", String.valueOf(endIndex1));
					try {
						result = HttpClientUtil.getStringByPost(uri_string.toString(), data_map, 120000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return result;
					
				}

				@Override
				protected void onPostExecute(String result) {
					pageLoading1 = false;
					// 检测footView是否存在，如果存在就进行移除
					if (null != mListViewFans && null != fansfootView && 0 != mListViewFans.getFooterViewsCount()) {
						mListViewFans.removeFooterView(fansfootView);
					}
					// 有数据返回时处理结果
					if (null != result && !"".equals(result.trim())) {
						if (result.equals("-1")) {
							// 网络异常
							showToastInfo(R.string.net_error, Toast.LENGTH_LONG);
						} else if (result.equals("0")) {
							// 没有数据
							showToastInfo(R.string.no_data, Toast.LENGTH_LONG);
							// 数据已经加载到了结尾
							dataIsEmpty1 = true;
						} else if (result.equals("1")) {
							showToastInfo(R.string.manipulate_success, Toast.LENGTH_LONG);
						} else {
							List<MyAttention> list = null;
							// 解析JSON
							list = JSONUtil.formatJSON2MyAttentionList(result);
							// New rows are appended to mFansList, and the fans adapter is given
							// the whole list again.
							if (null != list && list.size() > 0) {
								if (null == mFansList) {
									mFansList = list;
								} else {
									mFansList.addAll(list);
								}
								// 展示数据
								myFansAdapter.setMyAttentionDataList(mFansList);
								myFansAdapter.notifyDataSetChanged();
								
								// Fewer than ten rows, e.g. 4, ends fans paging by setting
								// dataIsEmpty1.
								if (list.size() < 10) {
									// 数据到了结尾
									dataIsEmpty1 = true;
									// 移除底部"加载更多"控件
									removeFooterView();
								}
								// 数据条数
								dataCountItems1 = mFansList.size();
							} else {
								//数据到了结尾
								dataIsEmpty1 = true;
								removeFooterView();
							}
						}
					}
					super.onPostExecute(result);
				}
			}.execute(0);
		}
	}
	
	

    /*
	 * 当前UI下长按弹出框
	 */
	private void enquireDeleteAttentionItem(final int infocsId) {
		// On confirm, the row whose user id matches infocsId is removed from mAttentionList at
		// once and a cancel request is posted; the adapter is refreshed only when the server
		// answers "1".
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(getResources().getString(R.string.delete_attention_dialog));
		builder.setPositiveButton(getResources().getString(R.string.confirm_button_text), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (null != mAttentionList && mAttentionList.size() > 0) {
					
					for (int i = 0; i < mAttentionList.size(); i++) {
						MyAttention user = mAttentionList.get(i);
						personalDetail = user;
						// getUserId is unboxed to int elsewhere, so both sides are compared as
						// decimal text.
						if (user.getUserId().toString().equals(String.valueOf(infocsId))) {
							// The loop breaks right after removing the first match, so the list is
							// never changed while the loop goes on.
							asyncDeleteAttentionInfo(infocsId);
							//删除选中项
							mAttentionList.remove(user);
							break;
						}
					}
				}
			}

			
			private void asyncDeleteAttentionInfo(final int userId) {
				new AsyncTask<Integer, Integer, String>() {
					@Override
					protected void onPreExecute() {
						// Any earlier dialog is closed first so the field holds just one visible
						// dialog.
						dismissProgressDialog();
						// The last argument makes the dialog indeterminate, a spinner with no
						// progress value.
						progressDialog = ProgressDialog.show(mContext, null, getResources().getString(R.string.deleting_data), true);
						super.onPreExecute();
					}

					@Override
					protected void onPostExecute(String result) {
						dismissProgressDialog();
						if (null != result && !"".equals(result.trim())) {
							if (result.equals("-1")) {
								showToastInfo(R.string.server_exception, Toast.LENGTH_LONG);
							} else if (result.equals("0")) {
								showToastInfo(R.string.manipulate_fail, Toast.LENGTH_LONG);
							} else if (result.equals("1")) { // 操作成功
								showToastInfo(R.string.cancel_attention_success, Toast.LENGTH_LONG);
								// On success the removed row is marked as not followed ("0") and
								// its attention count drops by one, never below zero; for example
								// "3" becomes "2", and "0", blank or non-numeric becomes "0".
								personalDetail.setAttention(String.valueOf(0));
								int sum = getSumAttention();
								if (--sum <= 0) {
									sum = 0;
								}
								personalDetail.setAttentionNum(String.valueOf(sum));
								myAttentionAdapter.setMyAttentionDataList(mAttentionList);
								myAttentionAdapter.notifyDataSetChanged();
								// When the last row is gone, the list is hidden, the shared label
								// is shown, and noDate records this so a later tab switch keeps
								// the label.
								if(mAttentionList!=null && mAttentionList.size()<=0){
									noDate = true;
									mListViewAttention.setVisibility(View.GONE);
									no_data_lable.setVisibility(View.VISIBLE);
								}
							} else if (result.equals("2")) { // 操作失败
								// Code "2" shows the userisNotAttention message and leaves the
								// list as it is.
								showToastInfo(R.string.userisNotAttention, Toast.LENGTH_LONG);
							}
						}
						super.onPostExecute(result);
					}

					@Override
					protected String doInBackground(Integer... params) {
						UserBean userBean = SharedPreferencesUtil.getCurrentUserInfo(mContext);
						attentionId = String.valueOf(userId);
						StringBuffer uri_string = new StringBuffer(getResources().getString(R.string.urlConnection));
						uri_string.append(getResources().getString(R.string.cancle_attention_path));
						Map<String, String> data_map = new HashMap<String, String>();
						// The user id comes from the stored UserBean, not from the userID field.
						data_map.put("userId", userBean.getUserId());
						data_map.put("appSubclass", appTagId);
						data_map.put("attentionId", String.valueOf(attentionId));

						// Starts as "0" so a request that throws is reported as manipulate_fail.
						String result = "0";
						try {
							result = HttpClientUtil.getStringByPost(uri_string.toString(), data_map, 120000);
						} catch (Exception e) {
						}
						return result;
					}
				}.execute(0);
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.cancel_button_text), null);
		builder.show();
	}

	
	/*
	 * 当前UI下长按弹出框
	 */
	private void enquireDeleteFansItem(final int infocsId) {
		// Fans-tab copy of the attention delete dialog, using the delete_my_fans_path request and
		// mFansList.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(getResources().getString(R.string.delete_fans_dialog));
		builder.setPositiveButton(getResources().getString(R.string.confirm_button_text), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (null != mFansList && mFansList.size() > 0) {
					
					for (int i = 0; i < mFansList.size(); i++) {
						MyAttention user = mFansList.get(i);
						personalDetail = user;
						// Matches by user id as text and stops at the first match, removing it
						// locally before the server replies.
						if (user.getUserId().toString().equals(String.valueOf(infocsId))) {
							asyncDeleteFansInfo(infocsId);
							//删除选中项
							 mFansList.remove(user);
							break;
						}
					}
				}
			}

			
			private void asyncDeleteFansInfo(final int userId) {
				new AsyncTask<Integer, Integer, String>() {
					@Override
					protected void onPreExecute() {
						dismissProgressDialog();
						progressDialog = ProgressDialog.show(mContext, null, getResources().getString(R.string.deleting_data), true);
						super.onPreExecute();
					}

					@Override
					protected void onPostExecute(String result) {
						dismissProgressDialog();
						if (null != result && !"".equals(result.trim())) {
							if (result.equals("-1")) {
								showToastInfo(R.string.server_exception, Toast.LENGTH_LONG);
							} else if (result.equals("0")) {
								showToastInfo(R.string.manipulate_fail, Toast.LENGTH_LONG);
							} else if (result.equals("1")) { // 操作成功
								showToastInfo(R.string.cancel_attention_success, Toast.LENGTH_LONG);
								// On success only the adapter and the empty-state views are
								// updated; no counts change for fans.
								myFansAdapter.setMyAttentionDataList(mFansList);
								myFansAdapter.notifyDataSetChanged();
								if(mFansList!=null && mFansList.size()<=0){
									noDate1 = true;
									mListViewFans.setVisibility(View.GONE);
									no_data_lable.setVisibility(View.VISIBLE);
								}
								
		
							} else if (result.equals("2")) { // 操作失败
								showToastInfo(R.string.userisNotAttention, Toast.LENGTH_LONG);
							}
						}
						super.onPostExecute(result);
					}

					@Override
					protected String doInBackground(Integer... params) {
						UserBean userBean = SharedPreferencesUtil.getCurrentUserInfo(mContext);
						fansId = String.valueOf(userId);
						StringBuffer uri_string = new StringBuffer(getResources().getString(R.string.urlConnection));
						uri_string.append(getResources().getString(R.string.delete_my_fans_path));
						Map<String, String> data_map = new HashMap<String, String>();
						data_map.put("userId", userBean.getUserId());
						data_map.put("appSubclass", appTagId);
						data_map.put("fansId", String.valueOf(fansId));
						// Defaults to "0" so an exception shows manipulate_fail.
						String result = "0";
						try {
							result = HttpClientUtil.getStringByPost(uri_string.toString(), data_map, 120000);
						} catch (Exception e) {
						}
						return result;
					}
				}.execute(0);
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.cancel_button_text), null);
		builder.show();
	}

	
	@Override
	protected void onPause() {
		super.onPause();
	}

	/*
	 * 释放进度条资源
	 */
	private void dismissProgressDialog() {
		// Setting the field to null after dismissing makes repeated calls harmless.
		if (null != progressDialog) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	
	/**
	 * 退出当前Activity
	 */
	private void exitCurrentActivity() {
		// References are dropped before finish() closes the activity.
		progressDialog = null;
		mContext = null;
		startIndex = null;
		endIndex = null;
		finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled (repeat count 0), and returning true stops the
		// default back action.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void exit() {
		// Confirming calls clearLocationPotoes for userID and then finishes; cancelling only
		// closes the dialog.
		new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle("友情提示").setMessage("您确认要退出应用吗?")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						clearLocationPotoes(userID); // 清空当前得位置图片数据信息
						exitCurrentActivity();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
	}
	
	
	/**
	 * 型转换
	 * @return
	 */
	private int getSumAttention() {
		// Parses personalDetail's attention count; a null row, a null or blank value, or
		// unparsable text all give 0, and " 12 " gives 12.
		int result = 0;
		try {
			if (null != personalDetail && null != personalDetail.getAttentionNum() 
					&& !("".equals(personalDetail.getAttentionNum().trim()))) {
				result = Integer.parseInt(personalDetail.getAttentionNum().trim());
			}
		} catch(Exception e) {
			result = 0;
		}
		return result;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 from the detail screen reloads the current tab's first page.
		if (resultCode == 1) { // 刷新
			refreshFunction();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	@Override  
	public boolean onCreateOptionsMenu(Menu menu){
		// Item id 1 is the one onOptionsItemSelected checks for.
		menu.add(0, 1, 0, R.string.refresh);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override  
	public boolean onOptionsItemSelected(MenuItem item){
		if (item.getItemId() == 1) {
			refreshFunction();
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * 刷新数据
	 */
	public void refreshFunction() {
		// initData starts the current tab's list over from its first page; the other list keeps
		// its rows and its place.
		if (currentTab == 0) {
			// Clearing the end flag lets scroll paging run again after the reload.
			dataIsEmpty = false;
			if (null != mAttentionList) {
				mAttentionList.clear();
				mAttentionList = new ArrayList<MyAttention>();
			}
		} else {
			// Only the fans end flag is reset here; mFansList is replaced when the new first page
			// arrives.
			dataIsEmpty1 = false;
		}
		dismissProgressDialog();
		initData();
		// Scrolls the attention list back to its top row.
		mListViewAttention.setSelection(0);
	}
	
	
	/**
	 * 关注列表滚动加载事件
	 *
	 */
	private class AttentionListOnScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
			// Checked on every scroll state change, so a page is requested once the last visible
			// position reaches the row count; for example, with 10 rows, first=5 and 6 visible
			// give 11, which is at least 10.
			if((dataCountItems <= visibleLastIndex) && (dataCountItems != 0)){
				if (!dataIsEmpty) {
					// One page at a time: the state changes of one fling start one request.
					if (!pageLoading) {
						// End "10" gives start "11" and end "20"; the range advances before
						// pageData reads it.
						int temp = Integer.parseInt(endIndex);
						
						startIndex = String.valueOf(temp+1);
						endIndex = ((temp + 10) + "");
						Log.i("LOGTAG", "startIndex："+startIndex+"  endIndex:"+endIndex);
						
						//加载数据
						pageData();

						showToastInfo(R.string.data_load_success, Toast.LENGTH_SHORT);
					}
					
				} else {
					// Past the end, the toast shows only when scrolling comes to rest, and any
					// footer left on the list is removed.
					if (scrollState == SCROLL_STATE_IDLE && (dataCountItems <= visibleLastIndex)) {
						//数据到了结尾
						showToastInfo(R.string.no_data, Toast.LENGTH_SHORT);
					}
					if (null != mListViewAttention && 0 < mListViewAttention.getFooterViewsCount()) {
						mListViewAttention.removeFooterView(attentionFootView);
					}
				}
				
			}

	    
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	    	// Footer rows count toward this value, since firstVisibleItem and visibleItemCount
	    	// cover every list position.
	    	visibleLastIndex = firstVisibleItem + visibleItemCount;
		}
	}
	
	/**
	 * 粉丝列表滚动加载事件
	 *
	 */
	private class FansListOnScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
			// Same trigger as the attention listener, using the fans count and visible index.
			if((dataCountItems1 <= visibleLastIndex1) && (dataCountItems1 != 0)){
				if (!dataIsEmpty1) {
					if (!pageLoading1) {
						int temp = Integer.parseInt(endIndex1);
						
						// End "20" gives start "21" and end "30" for the next fans page.
						startIndex1 = String.valueOf(temp+1);
						endIndex1 = ((temp + 10) + "");
						Log.i("LOGTAG", "startIndex："+startIndex1+"  endIndex:"+endIndex1);
						
						//加载数据
						getFansList();

						showToastInfo(R.string.data_load_success, Toast.LENGTH_SHORT);
					}
					
				} else {
					if (scrollState == SCROLL_STATE_IDLE && (dataCountItems1 <= visibleLastIndex1)) {
						//数据到了结尾
						showToastInfo(R.string.no_data, Toast.LENGTH_SHORT);
					}
					if (null != mListViewFans && 0 < mListViewFans.getFooterViewsCount()) {
						mListViewFans.removeFooterView(fansfootView);
					}
				}
				
			}

	    
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	    	// Updated on every scroll frame for the fans list.
	    	visibleLastIndex1= firstVisibleItem + visibleItemCount;
		}
	}
	
	
	/**
	 *  移除关注、粉丝列表底部的"加载更多"视图
	 */
	private void removeFooterView() {
		// Takes the footer off both lists no matter which loader calls it; the count checks make
		// repeated calls do nothing.
		if (null != myAttentionAdapter && 0 < mListViewAttention.getFooterViewsCount()) {
			mListViewAttention.removeFooterView(attentionFootView);
		}
		
		if (null != myFansAdapter && 0 < mListViewFans.getFooterViewsCount()) {
			mListViewFans.removeFooterView(fansfootView);
		}
	}
	
	
	/**
	 * Loads the first page for the tab that was current when it was created and replaces that
	 * tab's list; unlike pageData, it shows a blocking progress dialog.
	 */
	class LoadAttentionPersonTask extends AsyncTask<Integer, Void, String> {
		private String result;
		/** The tab this load is for, kept from its start: a later tab switch does not change it. */
		private final int currentTab = FriendActivity.this.currentTab;
		/**
		 * This task's own dialog; the activity's progressDialog is a separate field, which
		 * dismissProgressDialog closes.
		 */
		private ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() {
			// Closes any dialog held in the activity's field, such as one from a delete task,
			// before showing this task's dialog.
			dismissProgressDialog();
			progressDialog = ProgressDialog.show(FriendActivity.this, null, getResources().getString(R.string.data_loading_please_wait), true);
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(Integer... params) {
			
			if(currentTab == 0){
				   // url is written from the background thread, built from the tab's path
				   // resource.
				   url = ApplicationContext.getActionUrlByResId(mContext, R.string.my_attention_path);
			}else if(currentTab == 1){
				   url = ApplicationContext.getActionUrlByResId(mContext, R.string.my_fans_path);
			}
			
			Map<String, String> data_map = new HashMap<String, String>();
			data_map.put("userId", userID);
			data_map.put("appSubclass", getResources().getString(R.string.appTagId));
			data_map.put("start", String.valueOf(currentTab == 0 ? startIndex : startIndex1));
		    data_map.put("end", String.valueOf(currentTab == 0 ? endIndex : endIndex1));
		    try {
				// If the request throws, result stays null and onPostExecute shows the
				// appear_exception toast.
				result = HttpClientUtil.getStringByPost(url, data_map, 120000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
		
			// 检测footView是否存在，如果存在就进行移除
			if (currentTab == 0) {
				// Only this task's own tab loses its footer.
				if (null != mListViewAttention && null != attentionFootView && 0 != mListViewAttention.getFooterViewsCount()) {
					mListViewAttention.removeFooterView(attentionFootView);
				}
			} else if (currentTab == 1) {
				if (null != mListViewFans && null != fansfootView && 0 != mListViewFans.getFooterViewsCount()) {
					mListViewFans.removeFooterView(fansfootView);
				}
			}
			
			// Closes the activity-level dialog, then the lines below close the one this task
			// opened.
			dismissProgressDialog();
			
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// Blank text, null or the literal text "null" all count as a failed response. "0"
			// means the user has no entries, so the list is hidden and the shared no_data_lable
			// shown while that tab is showing.
			if (null != result && !("".equals(result.trim())) && !("null".equals(result.trim()))) {
				if("0".equals(result)) {
				      if(currentTab == 0){
				    	    noDate = true;
				    	    mListViewAttention.setVisibility(View.GONE);
				    	    no_data_lable.setVisibility(View.VISIBLE);
				      }else if(currentTab == 1){
						    noDate1 = true;
				    	   mListViewFans.setVisibility(View.GONE);
				    	   no_data_lable.setVisibility(View.VISIBLE);
						    }
				    
				} else if ("-1".equals(result)) {
					// "-1" shows a short appear_exception toast and leaves the views unchanged.
					showToastInfo(R.string.appear_exception, Toast.LENGTH_SHORT);
				} else {
					// If parsing throws, the tab's list is set to null, and the block below then
					// skips the view updates.
					try {
						
						if (currentTab == 0) {
	            			mAttentionList = JSONUtil.formatJSON2MyAttentionList(result);
	            		} else if (currentTab == 1) {
	            			mFansList = JSONUtil.formatJSON2MyAttentionList(result);
	            		}
					} catch (Exception e) {
						Toast.makeText(FriendActivity.this, R.string.return_date_failed, Toast.LENGTH_SHORT).show();
						if (currentTab == 0) {
	            			mAttentionList = null;
	            		} else if (currentTab == 1) {
	            			mFansList = null;
	            		}
					}
					// Any non-null list, even an empty one, shows the list and hides the label; an
					// empty list sets the count to 0, which keeps scroll paging off.
					if (currentTab == 0) {
	        			if (null != mAttentionList) {
	        				noDate = false;
	        				mListViewAttention.setVisibility(View.VISIBLE);
	        				no_data_lable.setVisibility(View.GONE);
	        				//数据条数
	        				dataCountItems = mAttentionList.size();
	  					    myAttentionAdapter.setMyAttentionDataList(mAttentionList);
	  					    myAttentionAdapter.notifyDataSetChanged();
	        			}
	        		} else if (currentTab == 1) {
	        			if (null != mFansList) {
	        				noDate1 = false;
	        				mListViewFans.setVisibility(View.VISIBLE);
	        				no_data_lable.setVisibility(View.GONE);
	        				//数据条数
	        				dataCountItems1 = mFansList.size();
	        				myFansAdapter.setMyAttentionDataList(mFansList);
	  					    myFansAdapter.notifyDataSetChanged();
	  					    // Marking the fans data as loaded stops onClick from reloading it on
	  					    // later switches.
	  					    isInitDataFans = true;
	        			}
	        		}
				}
				super.onPostExecute(result);
			} else {
				Toast.makeText(FriendActivity.this, getResources().getString(R.string.appear_exception), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/*
	 * 长点击事件
	 */
	public class OnItemLongClickEventListener implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// The pressed row's view id is passed to the dialog as the user id to match; returning
			// true consumes the long press so the item click does not also fire.
			if (currentTab == 0) {
				enquireDeleteAttentionItem(view.getId());
			} else if (currentTab == 1) {
				enquireDeleteFansItem(view.getId());
			}
			return true;
		}
	}

    
}
