/*
 * Shows nearby users from a server as either a list or a four-column grid, each topped by a
 * rotating advert banner. Both views read the one list mNearUserLst, which every load replaces or
 * extends and then hands to both adapters. Startup fetches adverts and then either asks the server
 * for the first 32 users or, when the first-login flag is false, shows rows cached in a local
 * database and logs in again, which leads to a fresh request. The filter menu, the custom filter
 * screen and pull-to-refresh all reset the paging fields before reloading, and scrolling to the
 * end appends the next window through pageData. A timer and a main-thread handler cycle the advert
 * images every five seconds, and the back key asks before killing the process.
 */
package com.melroto.coushou.view.a23;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.melroto.coushou.R;
import com.melroto.coushou.adapter.UserGridAdaper;
import com.melroto.coushou.adapter.UserListAdaper;
import com.melroto.coushou.adapter.UserListDBAdapter;
import com.melroto.coushou.common.ApplicationContext;
import com.melroto.coushou.common.AsyncImageLoader;
import com.melroto.coushou.common.TagUserListBean;
import com.melroto.coushou.manager.UserManager;
import com.melroto.coushou.model.Adverts;
import com.melroto.coushou.model.GeoPoint;
import com.melroto.coushou.model.UserBean;
import com.melroto.coushou.util.HttpClientUtil;
import com.melroto.coushou.util.JSONUtil;
import com.melroto.coushou.util.LogUtil;
import com.melroto.coushou.util.PullToRefreshBase;
import com.melroto.coushou.util.PullToRefreshGridView;
import com.melroto.coushou.util.RefreshableView;
import com.melroto.coushou.util.SharedPreferencesUtil;
import com.melroto.coushou.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 附近的人主页
 *
 */
@SuppressWarnings("deprecation")
public class MainNearActivity extends BaseActivity implements
		View.OnClickListener, RefreshableView.RefreshListener {

	/**
	 * Rows read back from the local database for the current user; every reset path sets it to
	 * null together with mNearUserLst.
	 */
	private List<UserBean> localUserBeanList = null;

	/**
	 * 0 while the list is shown and 1 while the grid is shown; onClick toggles it, and loaders use
	 * it to pick which adapter to notify.
	 */
	private int currentShowType = 0;

	private Context context;
	private UserManager userManager;
	private ListView lstViewUser;//用户列表

	private RefreshableView MRefreshableViewLst;

	private GridView gridView;

	/**
	 * The single list passed to both adapters through setUserLst. Resets set it to null so the
	 * next load replaces it, while pageData appends to it.
	 */
	private List<UserBean> mNearUserLst;
	private Button leftBtn;
	private Button rightBtn;
	private TextView txtViewAppName;
	private ViewFlipper viewFlipper;
	private PullToRefreshGridView mGridView;
	private View footView;//上拉加载更多
	private UserListAdaper mUserLstAdapter;
	private UserGridAdaper mUserGridAdapter;
	private GeoPoint currentPoint = new GeoPoint();

	private TagUserListBean tagUserLstBean = new TagUserListBean();
	private ProgressDialog progressDialog;
	private String screenType = "1";
	private String isRequestCS = null;
	private UserBean lastUser = new UserBean();
	private UserBean myUserBean = new UserBean();
	/**
	 * Sent as "startRange". Resets put it back to "0", and pageData sets it from the range of the
	 * last user in the list before each page request.
	 */
	private String startRange = "0";
	private String ageStartStr = null;
	private String ageEndStr = null;
	private String sexStr = null;
	private String onlineStr = "0";
	/**
	 * Paging window kept as strings. The scroll listener moves it forward by 32 and pageData sends
	 * it, while LoadNearByPersonTask always sends "0" and "32".
	 */
	private String mPageStarIndex = "0";
	private String mPageEndIndex = "32";
	/**
	 * Position just past the last visible row (first visible plus visible count), which onScroll
	 * updates.
	 */
	private int visibleLastIndex = 0;
	/**
	 * Size of mNearUserLst after the last successful load. While it is 0 the scroll listener never
	 * asks for a new page.
	 */
	private int dataCountItems = 0;
	/**
	 * Set once a page comes back empty or short, so scrolling stops asking for pages; every reset
	 * clears it.
	 */
	private boolean dataIsEmpty = false;
	private boolean netWorkIsOk = true;
	private ImageSwitcher advertisementSwitcher;
	private ImageSwitcher advertisementSwitcher1;
	private Adverts adverts;
	private List<Adverts> advertsList; // 广告集合
	private String advertUrl; //广告连接
	/**
	 * Stays false until the first scroll-state change. While it is false, LoadNearByPersonTask
	 * shows its centered image toast.
	 */
	private boolean isAddList = false;

	private AsyncImageLoader imageLoader = new AsyncImageLoader();
	private Drawable drawable = null;

	private AlertDialog.Builder alertDialog;

	private Timer switchTimer;

	/**
	 * Index of the next advert image to show. The handler increments it after showing an image, so
	 * the image on screen is at currentPlayCount - 1.
	 */
	private int currentPlayCount = 0;
	private int imageCount = 0;

	/**
	 * Advert images in advert order. It is null while adverts reload, and the timer posts only
	 * when it has entries.
	 */
	private List<Drawable> drawableLst = new ArrayList<Drawable>(); // 广告图片集合

	private MessageView btnMsg;
	DisplayMetrics displaysMetrics ;
	/**
	 * The metrics are filled before loadAdverts because its background step calls getScreenType.
	 * initComponent runs before initData because the loads started there use the adapters and
	 * views it creates.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_near);
		myUserBean = SharedPreferencesUtil.getCurrentUserInfo(this);
		currentPoint = ApplicationContext.getCurrentLocation();
		displaysMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
		loadAdverts();
		initComponent();
		initData();
		ApplicationContext.setMainNearActivity(this);
	}

	/**
	 * Builds both views, which share one data list, adds an advert header to each, starts the
	 * banner timer and prepares the filter menu. Each filter resets paging and reloads.
	 */
	private void initComponent() {
		context = this;
		dbAdapter = new UserListDBAdapter(context);
		lstViewUser = (ListView) findViewById(R.id.lstViewUser1);
		lstViewUser.setDividerHeight(0);
		lstViewUser.setDivider(null);
		View headerView = getLayoutInflater().inflate(R.layout.main_near_topview, null);
		headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// currentPlayCount is one past the image on screen. For example, after image 0 is
				// shown the count is 1, so get(0) gives the advert being viewed; otherwise the
				// last stored advertUrl is used.
				if (advertsList != null && currentPlayCount > 0 && advertsList.size() >= currentPlayCount) {
					Adverts adverts = advertsList.get(currentPlayCount - 1);
					if (adverts != null) {
						advertUrl = adverts.url;
					}
				}

				if (advertUrl != null && !"".equals(advertUrl)) {
					Intent intent = new Intent();
					intent.setClass(context,ShowAdvertActivity.class);
					intent.putExtra("advertUrl",advertUrl);
					context.startActivity(intent);
				}
			}
		});
		// A second header built from the same layout is needed because the grid gets its own
		// advert strip; its click rule is the same as the list header's.
		View headerView1 = getLayoutInflater().inflate(R.layout.main_near_topview, null);
		headerView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (advertsList != null && currentPlayCount > 0 && advertsList.size() >= currentPlayCount) {
					Adverts adverts = advertsList.get(currentPlayCount - 1);
					if (adverts != null) {
						advertUrl = adverts.url;
					}
				}

				if (advertUrl != null && !"".equals(advertUrl)) {
					Intent intent = new Intent();
					intent.setClass(context,ShowAdvertActivity.class);
					intent.putExtra("advertUrl",advertUrl);
					context.startActivity(intent);
				}
			}
		});
		lstViewUser.addHeaderView(headerView);
		/**
		 * 列表 点击事件
		 */
		lstViewUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The list has a header at position 0, so every branch reads index position - 1
				// (position 1 gives index 0). The position <= size guard keeps the footer row out.
				if (mNearUserLst != null && mNearUserLst.size() != 0 && position <= mNearUserLst.size()) {
					UserBean userBean = null;
					if (1 == position) {
						userBean = mNearUserLst.get(0);
					} else if (position < mNearUserLst.size()) {
						userBean = mNearUserLst.get(position -1);
					} else {
						userBean = mNearUserLst.get(position-1);
					}
					if (userBean != null) {
						try {
							String userId = userBean.getUserId();
							Intent intent = new Intent();
							intent.putExtra("viewUserId",userId);
							intent.setClass(MainNearActivity.this,MyAttention_PersonalDetails.class);
							startActivity(intent);
						} catch (Exception e) {
							e.fillInStackTrace();
							Toast.makeText(MainNearActivity.this,"获取用户信息失败,请稍候再试!",Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});

		// 选择
		leftBtn = (Button) findViewById(R.id.login_title).findViewById(
				R.id.top_bar_left_button);
		leftBtn.setBackgroundResource(R.drawable.choose_btn_selector);
		leftBtn.setText(R.string.choose_txt);
		leftBtn.setOnClickListener(this);
		// 标题
		txtViewAppName = (TextView) findViewById(R.id.login_title).findViewById(
				R.id.top_bar_center_text);
		txtViewAppName.setBackgroundResource(R.drawable.title_k);

		// 列表视图
		rightBtn = (Button) findViewById(R.id.login_title).findViewById(
				R.id.top_bar_right_button);
		rightBtn.setBackgroundResource(R.drawable.main_grid_btn_selector);
		rightBtn.setOnClickListener(this);

		// 网格视图
		mGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		gridView = mGridView.getRefreshableView();
		mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pulling the grid resets the same fields as onRefresh so that
				// LoadNearByPersonTask replaces the list. onRefreshComplete runs right after the
				// task starts, so the pull indicator closes before the data arrives.
				mPageStarIndex = "0";
				mPageEndIndex = "32";
				startRange = "0";
				dataIsEmpty = false;
				mNearUserLst = null;
				localUserBeanList = null;
				new LoadNearByPersonTask().execute(0);

				// Call onRefreshComplete when the list has been refreshed.
				if (mGridView != null) {
					mGridView.onRefreshComplete();
				}
				loadAdverts();
			}
		});
		// 添加广告条
		mGridView.addAdvView(headerView1);
		new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		gridView.setCacheColorHint(Color.WHITE);
		gridView.setNumColumns(4);
		/**
		 * 网格处理 点击事件
		 */
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The grid's advert strip is attached through addAdvView and not through the
				// adapter, so a grid position is the list index itself.
				if (mNearUserLst != null && mNearUserLst.size() != 0 && position < mNearUserLst.size()) {
					UserBean userBean = mNearUserLst.get(position);
					if (userBean != null) {
						try {
							String userId = userBean.getUserId();
							Intent intent = new Intent();
							intent.putExtra("viewUserId",userId);
							intent.setClass(MainNearActivity.this,MyAttention_PersonalDetails.class);
							startActivity(intent);
						} catch (Exception e) {
							e.fillInStackTrace();
							Toast.makeText(MainNearActivity.this,"获取用户信息失败,请稍候再试!",Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});

		viewFlipper = (ViewFlipper) findViewById(R.id.vFlipper);
		mUserGridAdapter = new UserGridAdaper(context);
		gridView.setAdapter(mUserGridAdapter);
		mGridView.setOnScrollListener(new NearByListOnScrollListener());
		mUserLstAdapter = new UserListAdaper(this, lstViewUser);
		footView = getLayoutInflater().inflate(R.layout.list_footerview,null);
		// The footer is added before setAdapter, as with the header, because older ListView
		// versions accept header and footer views only before an adapter is set.
		lstViewUser.addFooterView(footView);
		lstViewUser.setAdapter(mUserLstAdapter);
		lstViewUser.setOnScrollListener(new NearByListOnScrollListener());

		//列表显示第一张广告图片
		advertisementSwitcher = (ImageSwitcher) headerView.findViewById(R.id.advertisement_switcher);
		advertisementSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
			public View makeView() {
				ImageView i = new ImageView(context);
				i.setLayoutParams(
						new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT, Gravity.CENTER));
				return i;
			}
		});

		advertisementSwitcher.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_in));
		advertisementSwitcher.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_out));

		//矩阵显示第一张广告图片
		advertisementSwitcher1 = (ImageSwitcher) headerView1.findViewById(R.id.advertisement_switcher);
		advertisementSwitcher1.setFactory(new ViewSwitcher.ViewFactory() {
			public View makeView() {
				ImageView i = new ImageView(context);
				i.setLayoutParams(
						new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT, Gravity.CENTER));
				return i;
			}
		});

		advertisementSwitcher1.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_in));
		advertisementSwitcher1.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_out));

		// The first run comes after 10 ms and then every 5000 ms. The run happens on the timer
		// thread, so it only posts message 1, and the switchers change in messageHandler on the
		// main thread.
		switchTimer = new Timer();
		switchTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (drawableLst != null && drawableLst.size() > 0) {
					messageHandler.sendEmptyMessage(1);
				}
			}

		}, 10,5000);

		MRefreshableViewLst = (RefreshableView) findViewById(R.id.refresh_root);
		MRefreshableViewLst.setRefreshListener(this);

		// Each filter entry resets the window to 0..32 and startRange to "0", and clears the lists
		// so the reload replaces them. Any filter sets isChoose, which stops the current user
		// being inserted at the top. "自定义" opens MultiChooseActivity with request code 4369,
		// handled in onActivityResult.
		final String[] getPic = {"全选","男","女","求凑手","在线用户","自定义","取消操作"};
		alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(null);
		alertDialog.setItems(getPic, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				if (getPic[i].equals("全选")) {
					mPageStarIndex = "0";
					mPageEndIndex = "32";
					sexStr = null;
					isChoose = false;
					onlineStr = "0";
					startRange = "0";
					isRequestCS = null;
					mNearUserLst = null;
					localUserBeanList = null;
					leftBtn.setText("全选");
					new LoadNearByPersonTask().execute(0);
					dialog.dismiss();
				} else if (getPic[i].equals("男")) {
					isChoose = true;
					sexStr = "男";
					mPageStarIndex = "0";
					mPageEndIndex = "32";
					onlineStr = "0";
					startRange = "0";
					isRequestCS = null;
					mNearUserLst = null;
					localUserBeanList = null;
					leftBtn.setText("男");
					new LoadNearByPersonTask().execute(0);
					dialog.dismiss();
				} else if (getPic[i].equals("女")) {
					isChoose = true;
					sexStr = "女";
					mPageStarIndex = "0";
					mPageEndIndex = "32";
					onlineStr = "0";
					startRange = "0";
					isRequestCS = null;
					mNearUserLst = null;
					localUserBeanList = null;
					leftBtn.setText("女");
					new LoadNearByPersonTask().execute(0);
					dialog.dismiss();
				} else if (getPic[i].equals("求凑手")) {
					isChoose = true;
					isRequestCS = "1";
					mPageStarIndex = "0";
					mPageEndIndex = "32";
					startRange = "0";
					sexStr = null;
					onlineStr = "0";
					mNearUserLst = null;
					localUserBeanList = null;
					leftBtn.setText("求凑手");
					new LoadNearByPersonTask().execute(0);
					dialog.dismiss();
				} else if (getPic[i].equals("在线用户")) {
					isChoose = true;
					onlineStr = "1";
					sexStr = null;
					mPageStarIndex = "0";
					mPageEndIndex = "32";
					startRange = "0";
					isRequestCS = null;
					mNearUserLst = null;
					localUserBeanList = null;
					leftBtn.setText("在线");
					new LoadNearByPersonTask().execute(0);
					dialog.dismiss();
				} else if (getPic[i].equals("自定义")) {
					isChoose = true;
					Intent defineInt = new Intent();
					defineInt.setClass(context, MultiChooseActivity.class);
					startActivityForResult(defineInt, 4369);
				} else if (getPic[i].equals("取消操作")) {
					dialog.dismiss();
				}
			}
		});
	}

	private boolean loadFromDB = false;
	/**
	 * While false, loaders put the current user's own bean at index 0 of the list. updateOwnIcon
	 * and exitUpdateOwnIcon edit that entry.
	 */
	private boolean isChoose = false;

	/**
	 * 初始化数据
	 */
	private void initData() {
		userManager = UserManager.getInstance();

		// A true flag goes straight to the server; otherwise cached rows are shown first, and
		// getLocalUserBeanList then starts LoginTask, which reloads from the server.
		boolean state = SharedPreferencesUtil.getFirstLoginStatus(context);
		if (state) {
			new LoadNearByPersonTask().execute(0);
			loadFromDB = true;
		} else {
			getLocalUserBeanList();
		}
	}

	/**
	 * 获取本地数据
	 */
	private void getLocalUserBeanList() {
		// Reads the cached rows in the background and returns "1", or "3" when there is no current
		// user or SQLite fails. onPostExecute then acts only when rows came back.
		if (context == null) {
			context = this;
		}
		new AsyncTask<Integer, Integer, String>() {
			@Override
			protected String doInBackground(Integer... params) {
				try {
					if (myUserBean != null) {
						UserListDBAdapter adapter = new UserListDBAdapter(context);
						adapter.open();
						localUserBeanList = adapter.searchUserBeanList(myUserBean.getUserId());
						adapter.close();
						return "1";
					} else {
						return "3";
					}
				} catch (SQLiteException e) {
					e.printStackTrace();
					return "3";
				}
			}

			protected void onPostExecute(String result) {
				if (localUserBeanList != null && localUserBeanList.size() > 0) {
					if (result.equals("3")) {
						showToastInfo(R.string.login_link_timeout, Toast.LENGTH_SHORT);
						exitCurrentActivity();
					} else {
						// Cached rows go in front of any list already loaded, and both adapters
						// get the merged list. LoginTask then signs in again and, on success,
						// replaces the list with fresh data.
						loadFromDB = true;
						if (mNearUserLst == null) {
							mNearUserLst = localUserBeanList;
						} else {
							mNearUserLst.addAll(0, localUserBeanList);
						}
						mUserLstAdapter.setUserLst(mNearUserLst);
						mUserGridAdapter.setUserLst(mNearUserLst);
						removeFooterView();
						new LoginTask().execute(0);
					}
				} else {
					// Without cached rows, dataIsEmpty stops the scroll listener from paging until
					// a refresh or filter clears it.
					dataIsEmpty = true;
					removeFooterView();
				}
				removeFooterView();
				localUserBeanList = null;
				super.onPostExecute(result);
			}
		}.execute(0);
	}

	private String emailStr; // 邮箱

	private String pwdStr; // 密码

	private String url;

	private String clientTypeStr; // 客户端标识

	private String appTypeStr;

	private String appTagIdStr;

	private String site;

	private String latitude;

	private String longitude;

	/**
	 * Signs in again with the email and password saved in myUserBean and the location from
	 * geoPoint. On success it saves the returned profile and starts a full reload with the filters
	 * cleared.
	 */
	class LoginTask extends AsyncTask<Integer, Void, String> {

		private ProgressDialog dialog;

		private String result;

		/**
		 * Reads the stored credentials on the main thread before the request; myUserBean and its
		 * email and password must be non-null here.
		 */
		protected void onPreExecute() {
			emailStr = myUserBean.getEmail().toString().trim();
			pwdStr = myUserBean.getPassWord().toString().trim();
			appTypeStr = getResources().getString(R.string.appType);
			clientTypeStr = getResources().getString(R.string.clientType);
			appTagIdStr = getResources().getString(R.string.appTagId);
			dialog = getProgressDialog(context, null, getResources().getString(R.string.logining), true);
			dialog.show();
			Toast.makeText(MainNearActivity.this, "正在加载数据，请稍等...", Toast.LENGTH_SHORT).show();
			super.onPreExecute();
		}
		protected String doInBackground(Integer... params) {
			// Coordinates are sent as E6 integers turned into strings, or as empty strings when
			// there is no point.
			if (geoPoint != null) {
				latitude = String.valueOf(geoPoint.getLatitudeE6());
				longitude = String.valueOf(geoPoint.getLongitudeE6());
				site = geoPoint.getAddress();
			} else {
				latitude = "";
				longitude = "";
				site = "";
			}
			url = ApplicationContext.getActionUrlByResId(context,R.string.user_login_action);
			Map<String, String> map = new HashMap<String, String>();
			map.put("email", emailStr);
			map.put("password", pwdStr);
			map.put("lng", longitude);
			map.put("lat", latitude);
			map.put("appType", appTypeStr);
			map.put("clientType", clientTypeStr);
			map.put("appSubclass", appTagIdStr);
			map.put("site", site);
			try {
				// 120000 ms timeout. On an exception, result stays null and onPostExecute only
				// closes the dialog.
				result = HttpClientUtil.getStringByPost(url, map,120000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		protected void onPostExecute(final String result) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
			// "0", "2", "3" and "4" each open a message dialog (wrong password, account unusable,
			// timeout, nickname not found). Any other text is parsed as the user's JSON.
			if (result != null && !"".equals(result.trim()) && !"null".equals(result.trim())) {
				if ("0".equals(result)) {
					AlertDialog.Builder emailbuilder = new AlertDialog.Builder(MainNearActivity.this);
					emailbuilder.setTitle(null);
					emailbuilder.setMessage(R.string.password_error);
					emailbuilder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.cancel();
						}
					});
					emailbuilder.show();
				} else if ("2".equals(result)) {
					AlertDialog.Builder emailbuilder = new AlertDialog.Builder(MainNearActivity.this);
					emailbuilder.setTitle(null);
					emailbuilder.setMessage(R.string.login_unusable);
					emailbuilder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.cancel();
						}
					});
					emailbuilder.show();
				} else if ("3".equals(result)) {
					AlertDialog.Builder emailbuilder = new AlertDialog.Builder(MainNearActivity.this);
					emailbuilder.setTitle(null);
					emailbuilder.setMessage(R.string.login_link_timeout);
					emailbuilder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.cancel();
						}
					});
					emailbuilder.show();
				} else if ("4".equals(result)) {
					AlertDialog.Builder emailbuilder = new AlertDialog.Builder(MainNearActivity.this);
					emailbuilder.setTitle(null);
					emailbuilder.setMessage(R.string.nickname_unexist);
					emailbuilder.setPositiveButton("确定",new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.cancel();
						}
					});
					emailbuilder.show();
				} else {
					try {
						myUserBean = JSONUtil.getUserBean(result);
					} catch (Exception e) {
						Toast.makeText(MainNearActivity.this,R.string.transfor_faild,Toast.LENGTH_SHORT).show();
						myUserBean = null;
					}

					if (myUserBean == null) {
						return;
					}
					SharedPreferencesUtil.saveUserInfo(context, myUserBean.getUserId(),
							emailStr, pwdStr,
							myUserBean.getNickName(), myUserBean.getSex(), null,
							myUserBean.getHeaderUrl(), null,
							myUserBean.getDescription(), null, null, null, null,
							myUserBean.getAttentionNum(),
							myUserBean.getAge(), myUserBean.getIsRequestCS(),
							myUserBean.getReqCSEffectiveTime(),
							myUserBean.getIsShowReqCSText(),
							myUserBean.getReqCSText(), myUserBean.getFansNum());

					//设置全局变量
					ApplicationContext.setAttribute("requestCSTxt",myUserBean.getReqCSText().trim());

					// doInBackground has assigned both strings, as E6 values or empty text, so
					// this reload runs whenever the profile was parsed. It clears every filter
					// field.
					if (longitude != null && latitude != null) {
						SharedPreferencesUtil.setLoginGeopiont(context,longitude, latitude);
						mPageStarIndex = "0";
						mPageEndIndex = "32";
						startRange = "0";
						dataIsEmpty = false;
						mNearUserLst = null;
						localUserBeanList = null;
						sexStr = null;
						onlineStr = "0";
						isRequestCS = null;
						new LoadNearByPersonTask().execute(0);
					}
				}
				super.onPostExecute(result);
			}
		}
	}

	/**
	 * Loads the first 32 nearby users, caches them in the database under the current user's id,
	 * updates the unread-message badge, and replaces or fills mNearUserLst.
	 */
	class LoadNearByPersonTask extends AsyncTask<Integer, Integer, String> {
		private String returnString;
		@Override
		protected void onPreExecute() {
			// The image toast shows only before the user has scrolled. A zero or missing
			// coordinate re-reads the location and shows a failure toast, but the request still
			// goes out with whatever point is present.
			if (!isAddList) {
				// 加载中提示
				toast = Toast.makeText(getApplicationContext(),
						"         "
								+ getResources().getString(R.string.requesting_please_wait),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				LinearLayout toastView = (LinearLayout) toast.getView();
				toastView.setBackgroundResource(R.drawable.prompt_bg);
				ImageView imageCodeProject = new ImageView(getApplicationContext());
				imageCodeProject.setImageResource(R.drawable.prompt_one);
				toastView.addView(imageCodeProject, 0);
				toast.show();
			}
			if (currentPoint == null || currentPoint.getLatitudeE6() == 0
					|| currentPoint.getLongitudeE6() == 0) {
				currentPoint = ApplicationContext.getCurrentLocation();
				toast = Toast.makeText(
						getApplicationContext(),
						"         "
								+ getResources().getString(
								R.string.getGeopoint_fail_tryAgain),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				LinearLayout toastView = (LinearLayout) toast.getView();
				toastView.setBackgroundResource(R.drawable.prompt_bg);
				ImageView imageCodeProject = new ImageView(getApplicationContext());
				imageCodeProject.setImageResource(R.drawable.prompt_three);
				toastView.addView(imageCodeProject, 0);
				toast.show();

			} else {
				Toast.makeText(MainNearActivity.this, "正在加载数据，请稍等...",Toast.LENGTH_SHORT).show();
				super.onPreExecute();
			}
		}
		@Override
		protected String doInBackground(Integer... params) {
			Map<String, String> params1 = new HashMap<String, String>();
			params1.put("userId", SharedPreferencesUtil.getCurrentUserId(MainNearActivity.this));
			params1.put("appSubclass", getString(R.string.appTagId));
			// This task always asks for the first window, while pageData sends the advancing
			// indices.
			params1.put("start", "0");
			params1.put("end", "32");
			params1.put("ageStart",StringUtils.toEncode(ageStartStr));
			params1.put("ageEnd", StringUtils.toEncode(ageEndStr));
			params1.put("sex", StringUtils.toEncode(sexStr));
			params1.put("online", String.valueOf(onlineStr));
			LogUtil.debug("上传参数: " + params1);
			if (currentPoint != null) {
				params1.put("lng", String.valueOf(currentPoint.getLongitudeE6()));
				params1.put("lat", String.valueOf(currentPoint.getLatitudeE6()));
			}
			params1.put("isRequestCS", isRequestCS);
			params1.put("startRange", startRange);
			try {
				LogUtil.debug("获取附近用户列表: " + params1);
				// 15000 ms timeout. A failure leaves null, which onPostExecute reports with the
				// appear_exception toast.
				returnString = userManager.getUserListByTag(ApplicationContext.getActionUrlByResId(MainNearActivity.this, R.string.user_list_action),params1, 15000);
				LogUtil.debug("获取附近列表数据: " + returnString);
			} catch (Exception e) {
				returnString = null;
				e.printStackTrace();
			}
			return returnString;
		}
		@Override
		protected void onPostExecute(String result) {
			List<UserBean> mLst = null;
			removeFooterView();
			if (result != null && !"".equals(result.trim())
					&& !"null".equals(result.trim())) {
				try {
					tagUserLstBean = JSONUtil.getUserListByString(result);
				} catch (Exception e) {
					Toast.makeText(MainNearActivity.this,
							R.string.return_date_failed, Toast.LENGTH_SHORT)
							.show();
					tagUserLstBean = null;
					e.printStackTrace();
				}

				// The new page overwrites the cache: on a first login it is inserted and read
				// back; otherwise existing rows for this user are deleted before the insert.
				if (tagUserLstBean != null) {
					mLst = tagUserLstBean.getUserList();
					if (dbAdapter != null) {
						dbAdapter = new UserListDBAdapter(context);
					}
					if (dbAdapter == null) {
						dbAdapter = new UserListDBAdapter(context);
					}
					// The database work below runs in onPostExecute, on the main thread. The
					// adapter is opened again before each batch call.
					dbAdapter.open();

					if (ApplicationContext.isFirstLogin) {
						dbAdapter.bacthInsertNearByList(mLst,myUserBean.getUserId());
						dbAdapter.open();

						localUserBeanList = dbAdapter.searchUserBeanList(myUserBean.getUserId());
					} else {
						localUserBeanList = dbAdapter.searchUserBeanList(myUserBean.getUserId());
						if (localUserBeanList != null&& localUserBeanList.size() > 0) {
							// the cached rows give way to the new list
							dbAdapter.open();
							dbAdapter.bacthDeleteUserListByUserId(myUserBean.getUserId());
							dbAdapter.open();
							dbAdapter.bacthInsertNearByList(mLst,myUserBean.getUserId());
						} else {
							dbAdapter.open();
							dbAdapter.bacthInsertNearByList(mLst,myUserBean.getUserId());
						}
					}
					dbAdapter.close();

					// A non-numeric count is caught and ignored; a valid one goes to the tab
					// activity's badge when that activity exists.
					String unReadMsgCount = tagUserLstBean.getUnReadMsgCnt();
					if (unReadMsgCount != null && !"".equals(unReadMsgCount)) {
						try {
							int count = Integer.parseInt(unReadMsgCount);
							MainTabActivity mac = ApplicationContext.getMainTabAct();
							if (mac != null) {
								mac.updateMsgCount(count);
							}
						} catch (Exception e) {
							e.fillInStackTrace();
						}
					}
				}
				if (mLst != null && mLst.size() > 0) {
					// After a reset mNearUserLst is null, so it becomes the same object as mLst.
					if (mNearUserLst == null) {
						mNearUserLst = mLst;
					}

					// When mNearUserLst and mLst are the same list, mLst.size() already includes
					// the added own profile. For example, 32 users become 33 and remove(32) drops
					// the last one, leaving 32.
					if (!isChoose && !myUserBean.getUserId().toString().equals(mNearUserLst.get(0).getUserId().toString())) {
						mNearUserLst.add(0, myUserBean);
						mNearUserLst.remove(mLst.size() - 1);
					}

					mUserGridAdapter.setUserLst(mNearUserLst);
					mUserLstAdapter.setUserLst(mNearUserLst);

					if (currentShowType == 0) {
						if (MRefreshableViewLst != null) {
							MRefreshableViewLst.finishRefresh();
						}
						mUserLstAdapter.notifyDataSetChanged();
					}
					if (currentShowType == 1) {
						mUserGridAdapter.notifyDataSetChanged();
					}
				}
				// dataCountItems keeps the size the scroll listener compares against; an empty
				// result leaves the earlier value.
				if (mNearUserLst != null && mNearUserLst.size() > 0) {
					dataCountItems = mNearUserLst.size();
				}
				super.onPostExecute(result);
			} else {
				Toast.makeText(MainNearActivity.this,
						getResources().getString(R.string.appear_exception),
						Toast.LENGTH_SHORT).show();
				if (MRefreshableViewLst != null) {
					MRefreshableViewLst.finishRefresh();
				}
			}
		}
	}

	int firstVisivleItem = 0;

	boolean isConnEnd = false;

	/**
	 * Fetches the next window and appends it. isConnEnd is true from here until onPostExecute, and
	 * it goes back to false right away when checkNetWorkState reports no network.
	 */
	public synchronized void pageData() {
		isConnEnd = true;
		boolean netWorkIsOk = checkNetWorkState();
		if (!netWorkIsOk) {
			isConnEnd = false;
		} else {
			new AsyncTask<Integer, Integer, String>() {
				protected void onPreExecute() {
					// Puts back the loading footer if an earlier load removed it, and takes the
					// list the adapter actually shows as the base to append to.
					if (mUserLstAdapter != null&& lstViewUser.getFooterViewsCount() == 0) {
						lstViewUser.addFooterView(footView);
					}
					Toast.makeText(MainNearActivity.this, "正在加载数据，请稍等...",Toast.LENGTH_SHORT).show();
					mNearUserLst = mUserLstAdapter.getUserLst();
				}

				protected String doInBackground(Integer... params) {
					// The list must be non-empty here; the range of its last user becomes
					// startRange, so the server continues from that distance.
					lastUser = mNearUserLst.get(mNearUserLst.size() - 1);
					startRange = lastUser.getRange();
					String result = null;
					Map<String, String> params1 = new HashMap<String, String>();
					params1.put("userId", SharedPreferencesUtil.getCurrentUserId(MainNearActivity.this));
					params1.put("appSubclass", getString(R.string.appTagId));
					params1.put("start", mPageStarIndex);
					params1.put("end", mPageEndIndex);
					params1.put("ageStart",StringUtils.toEncode(ageStartStr));
					params1.put("ageEnd", StringUtils.toEncode(ageEndStr));
					params1.put("sex", StringUtils.toEncode(sexStr));
					params1.put("online", String.valueOf(onlineStr));
					LogUtil.debug("上传参数: " + params1);
					if (currentPoint != null) {
						params1.put("lng", String.valueOf(currentPoint.getLongitudeE6()));
						params1.put("lat", String.valueOf(currentPoint.getLatitudeE6()));
					}
					// 求凑手
					params1.put("isRequestCS", isRequestCS);
					params1.put("startRange", startRange);
					try {
						LogUtil.debug("获取附近用户列表: " + params1);
						result = userManager.getUserListByTag(
								ApplicationContext.getActionUrlByResId(MainNearActivity.this, R.string.user_list_action),params1, 15000);
						LogUtil.debug("获取附近列表数据: " + result);
					} catch (Exception e) {
						result = null;
						e.printStackTrace();
					}
					return result;
				}

				@Override
				protected void onPostExecute(String result) {
					// Cleared first so paging can start again even when the early return below is
					// taken.
					isConnEnd = false;
					List<UserBean> mLst = null;
					removeFooterView();
					dismissProgressDialog();
					if (result == null || "".equals(result.trim())|| "null".equals(result.trim())) {
						Toast.makeText(MainNearActivity.this,"没有返回请求的数据，请稍候再试",Toast.LENGTH_SHORT).show();
						return;
					}

					try {
						tagUserLstBean = JSONUtil.getUserListByString(result);
					} catch (Exception e) {
						Toast.makeText(MainNearActivity.this,R.string.return_date_failed, Toast.LENGTH_SHORT).show();
						tagUserLstBean = null;
						e.printStackTrace();
					}
					if (tagUserLstBean != null) {
						mLst = tagUserLstBean.getUserList();
						if (mLst != null) {
							LogUtil.debug("附近用户个数:" + mLst.size());
							if (mLst.size() <= 0) {
								dataIsEmpty = true;
								removeFooterView();
							}
						}
						String unReadMsgCount = tagUserLstBean.getUnReadMsgCnt();
						if (unReadMsgCount != null && !"".equals(unReadMsgCount)) {
							try {
								int count = Integer.parseInt(unReadMsgCount);
								MainTabActivity mac = ApplicationContext.getMainTabAct();
								if (mac != null) {
									mac.updateMsgCount(count);
								}
							} catch (Exception e) {
								e.fillInStackTrace();
							}
						}
					}
					// New users are appended. As in LoadNearByPersonTask, when not filtering and
					// the first entry is not the current user, the own profile is put in front and
					// the last entry dropped, so the size does not change.
					if (mLst != null && mLst.size() > 0) {
						if (mNearUserLst == null) {
							mNearUserLst = mLst;
						}else{
							mNearUserLst.addAll(mLst);
						}
						if (!isChoose && !myUserBean.getUserId().toString().equals(mNearUserLst.get(0).getUserId().toString())) {
							mNearUserLst.add(0, myUserBean);
							mNearUserLst.remove(mNearUserLst.size() - 1);
						}
						showToastInfo(R.string.data_load_success,Toast.LENGTH_SHORT);
					}else {
						dataIsEmpty = true;
						removeFooterView();
					}

					mUserLstAdapter.setUserLst(mNearUserLst);
					mUserGridAdapter.setUserLst(mNearUserLst);
					if (currentShowType == 0) {
						mUserLstAdapter.notifyDataSetChanged();
					}
					if (currentShowType == 1) {
						mUserGridAdapter.notifyDataSetChanged();
					}

					if (MRefreshableViewLst != null) {
						MRefreshableViewLst.finishRefresh();
					}

					// A page shorter than 32 is treated as the last one. For example, 20 users
					// sets dataIsEmpty and removes the footer, and scrolling then only shows the
					// no-data toast.
					if (mLst != null && mLst.size() > 0&&mLst.size()<Integer.valueOf("32")) {
						LogUtil.debug("----------加载服务器附近列表数据:"+ mLst.size());
						dataIsEmpty = true;
						removeFooterView();
					}
					if (mNearUserLst != null && mNearUserLst.size() > 0) {
						dataCountItems = mNearUserLst.size();
					}
					super.onPostExecute(result);
				}
			}.execute(0);
		}
	}

	/**
	 * 更新头像
	 */
	public void updateOwnIcon() {
		// Marks index 0 as requesting a partner and redraws both views. Index 0 holds the own
		// profile only when isChoose was false at load time.
		if (mNearUserLst != null && mNearUserLst.size() > 0) {
			UserBean userBean = mNearUserLst.get(0);
			userBean.setIsRequestCS("1");
			userBean.setIsShowReqCSText("1");
			mNearUserLst.set(0, userBean);
			mUserLstAdapter.notifyDataSetChanged();
			mUserGridAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 更新头像.退出状态
	 */
	public void exitUpdateOwnIcon() {
		// Counterpart of updateOwnIcon that sets both flags back to "0".
		if (mNearUserLst != null && mNearUserLst.size() > 0) {
			UserBean userBean = mNearUserLst.get(0);
			userBean.setIsRequestCS("0");
			userBean.setIsShowReqCSText("0");
			mNearUserLst.set(0, userBean);
			mUserLstAdapter.notifyDataSetChanged();
			mUserGridAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_bar_left_button:
				showChooseAlert();
				break;
			case R.id.top_bar_right_button:
				// Toggles list and grid: the button background, the flipper child and
				// currentShowType switch together, both adapters get the current list, and the
				// grid's advert strip is shown only once images exist.
				if (currentShowType == 0) {
					rightBtn.setBackgroundResource(R.drawable.main_list_btn_selector);
					currentShowType = 1;
					viewFlipper.setDisplayedChild(1);
					if (mNearUserLst != null && mNearUserLst.size() > 0) {
						mUserGridAdapter.setUserLst(mNearUserLst);
						mUserLstAdapter.setUserLst(mNearUserLst);
					}
					gridView.setVisibility(View.VISIBLE);
					lstViewUser.setVisibility(View.GONE);
					if(drawableLst != null && drawableLst.size() > 0){
						advertisementSwitcher1.setVisibility(View.VISIBLE);
					}
					mUserGridAdapter.notifyDataSetChanged();
				} else {
					currentShowType = 0;
					rightBtn.setBackgroundResource(R.drawable.main_grid_btn_selector);
					viewFlipper.setDisplayedChild(0);
					if (mNearUserLst != null && mNearUserLst.size() > 0) {
						mUserLstAdapter.setUserLst(mNearUserLst);
						mUserGridAdapter.setUserLst(mNearUserLst);
					}
					gridView.setVisibility(View.GONE);
					lstViewUser.setVisibility(View.VISIBLE);
					mUserLstAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
		}
	}

	private void showChooseAlert() {
		alertDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event, with repeat count 0, opens the exit dialog; that event is
		// consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			exit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	public void exit() {
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.icon)
				.setTitle("友情提示")
				.setMessage("您确认要退出应用吗?")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						// Clears the user's stored location photos before leaving.
						clearLocationPotoes(myUserBean.getUserId());
						exitCurrentActivity(); // 退出应用程序
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.cancel(); // 取消按钮
					}
				}).show();
	}

	/**
	 * 退出应用程序
	 */
	private void exitCurrentActivity() {
		// Drops the references, finishes, and then ends the whole process, so nothing after
		// killProcess runs in this process.
		mNearUserLst = null;
		context = null;
		userManager = null;
		progressDialog = null;
		currentPoint = null;
		tagUserLstBean = null;
		screenType = null;
		isRequestCS = null;
		lastUser = null;
		myUserBean = null;
		startRange = null;
		ageStartStr = null;
		ageEndStr = null;
		sexStr = null;
		onlineStr = null;
		mPageStarIndex = null;
		mPageEndIndex = null;
		alertDialog = null;
		dbAdapter = null;
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	@Override
	public void onRefresh(RefreshableView view) {
		// Pull on the list: the same reset as the grid's pull. LoadNearByPersonTask.onPostExecute
		// calls finishRefresh when users arrive or when the request fails.
		mPageStarIndex = "0";
		mPageEndIndex = "32";
		startRange = "0";
		dataIsEmpty = false;
		mNearUserLst = null;
		localUserBeanList = null;

		new LoadNearByPersonTask().execute(0);

		loadAdverts();
	}

	private void removeFooterView() {
		// The count check makes repeated calls harmless, and several paths call this more than
		// once per load.
		if (mUserLstAdapter != null && lstViewUser.getFooterViewsCount() > 0) {
			lstViewUser.removeFooterView(footView);
		}
	}

	/**
	 * Fetches the advert list for this location and screen size, then starts LoadAdvImageAsyncTask
	 * to fill drawableLst.
	 */
	private void loadAdverts() {
		new AsyncTask<Integer, Integer, String>() {
			@Override
			protected void onPreExecute() {
				// Clearing both lists first, on the thread the timer's handler runs on, makes the
				// timer hide the advert strips until the new images come in.
				drawableLst = null;
				advertsList = null;
			}

			@Override
			protected String doInBackground(Integer... jsonPars) {
				String result;
				GeoPoint geoPoint = new GeoPoint();
				// Falls back to the location saved at login (or an empty GeoPoint) when
				// currentPoint is null.
				if (SharedPreferencesUtil.getLoginGeopoint(MainNearActivity.this) != null) {
					geoPoint = SharedPreferencesUtil.getLoginGeopoint(MainNearActivity.this);
				}
				Map<String, String> map = new HashMap<String, String>();
				try {
					String url = ApplicationContext.getActionUrlByResId(MainNearActivity.this, R.string.adsverts_action);
					if (currentPoint != null && String.valueOf(currentPoint.getLatitudeE6()) != null) {
						map.put("lng",new StringBuilder().append(currentPoint.getLongitudeE6()).toString());
					} else {
						map.put("lng",new StringBuilder().append(geoPoint.getLongitudeE6()).toString());
					}
					if (currentPoint != null && String.valueOf(currentPoint.getLatitudeE6()) != null) {
						map.put("lat",new StringBuilder().append(currentPoint.getLatitudeE6()).toString());
					} else {
						map.put("lat",new StringBuilder().append(geoPoint.getLatitudeE6()).toString());
					}
					map.put("appSubclass",getResources().getString(R.string.appTagId));
					map.put("screenType", getScreenType());
					result = HttpClientUtil.getStringByPost(url, map,120000);
					LogUtil.debug("广告返回数据:" + result);
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, including the URL lookup, becomes "-1", which onPostExecute
					// reports as a network error.
					result = "-1";
					return result;
				} finally {
					if (map != null) {
						map.clear();
					}
				}
				return result;
			}

			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// "0" means the server gave no adverts and "-1" a network error; both leave
				// advertsList null, so the handler keeps the strips hidden.
				if (result.equals("0")) {
					if (context != null && result != null) {
						Toast.makeText(context, "广告加载失败！", Toast.LENGTH_SHORT).show();
					}
					advertsList = null;
				} else if (result.equals("-1")) {
					if (context != null && result != null) {
						Toast.makeText(context, getResources().getString(R.string.net_error),Toast.LENGTH_SHORT).show();
					}
					advertsList = null;
				} else {
					try {
						advertsList = JSONUtil.getAdvertLstByString(result);
						// The image task reads advertsList in the background, so advertsList is
						// set before the task starts.
						new LoadAdvImageAsyncTask().execute();// 加载广告图片
						imageCount = (advertsList == null ? 0 : advertsList.size());
						LogUtil.debug("广告大小:" + imageCount);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				System.gc();
			}
		}.execute(0);
	}

	class LoadAdvImageAsyncTask extends AsyncTask<Void,Void,String> {
		@Override
		protected String doInBackground(Void... params) {
			// The new list is published in drawableLst at once, so the timer can show images while
			// the list is still filling. Slot i matches advert i only when no advert entry is
			// null.
			final List<Drawable> images = drawableLst = new ArrayList<Drawable>();
			if (advertsList != null&&advertsList.size() > 0){
				for (int i=0; i<advertsList.size(); i++) {
					final int index = i;
					Adverts adverts = advertsList.get(i);
					if (adverts != null) {
						String imageUrl = getImagePath()+ adverts.picture;
						// Each advert keeps its slot; an image that arrives later fills it.
						Drawable drawable = imageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Drawable imageDrawable) {
								images.set(index,imageDrawable);
								LogUtil.debug("加载图片回调! " + index);
							}
						});
						// loadDrawable's return value takes the slot in order; a null here is
						// replaced later by the callback or by the handler's retry.
						images.add(drawable);
						LogUtil.debug("加载图片! " + i);
					}
				}
			}
			if (drawableLst != null) {
				LogUtil.debug("缓存图片大小:" + drawableLst.size());
			}
			return null;
		}

	}

	/**
	 * Runs on the main thread because the handler is created with the activity. Each message 1
	 * shows the next advert on both strips.
	 */
	private Handler messageHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			if (advertisementSwitcher == null) {
				return;
			}
			if (advertisementSwitcher1 == null) return;
			switch (msg.what) {
				case 1:
					// A null list means adverts are reloading or failed to load, so both strips
					// hide until new images exist.
					if (drawableLst == null) {
						advertisementSwitcher.setVisibility(View.GONE);
						advertisementSwitcher1.setVisibility(View.GONE);
						return;
					} else {
						if (drawableLst != null) {
							// Wraps around. With 3 images the counts 0, 1 and 2 show each image,
							// and at 3 it resets to 0.
							if (currentPlayCount >= drawableLst.size()) {
								currentPlayCount = 0;
							}
							drawable = drawableLst.get(currentPlayCount);
							// An image still missing in its slot is requested again for this one
							// showing; the result is not stored back.
							if (drawable == null) {
								adverts = advertsList.get(currentPlayCount);
								drawable = imageLoader.loadDrawable(getServerPath()+ adverts.picture, null);
							}
							if (drawable != null) {
								// The same drawable is set as the background of both switchers, so
								// list and grid show the same advert.
								advertisementSwitcher.setBackgroundDrawable(drawable);
								advertisementSwitcher.setVisibility(View.VISIBLE);
								advertisementSwitcher1.setBackgroundDrawable(drawable);
								advertisementSwitcher1.setVisibility(View.VISIBLE);
							}
							drawable = null;
							currentPlayCount++;
						}
					}
					break;
			}
			System.gc();
			super.dispatchMessage(msg);
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 4369 is the custom filter screen: result 4371 reopens the filter menu, and 4370
		// carries the chosen filters.
		if (4369 == requestCode&&4371==resultCode) {
			alertDialog.show();
		}
		if (4369==requestCode && 4370==resultCode) {
			// The custom filters replace the current ones and paging restarts from 0..32. isChoose
			// was already set when the menu entry was picked.
			isRequestCS = data.getExtras().getString("isRequestCS");
			sexStr = data.getStringExtra("sex");
			onlineStr = data.getStringExtra("online");
			mPageStarIndex = "0";
			mPageEndIndex = "32";
			startRange = "0";
			mNearUserLst = null;
			localUserBeanList = null;
			leftBtn.setText(R.string.myDefine);
			new LoadNearByPersonTask().execute(0);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops new ticks; nulling the switchers makes the handler return early for
		// messages already queued.
		if(switchTimer!=null){
			switchTimer.purge();
			switchTimer.cancel();
			switchTimer = null;
		}
		advertisementSwitcher = null;
		advertisementSwitcher1 = null;
		switchTimer = null;
		if (dbAdapter != null) {
			dbAdapter = null;
		}
		progressDialog = null;
		System.gc();
	}

	/**
	 * Shared database adapter used by LoadNearByPersonTask; it is created in initComponent.
	 */
	private UserListDBAdapter dbAdapter;

	private class NearByListOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// In grid mode any scroll hides the advert strip, and it returns only when scrolling
			// stops with the first item at the top.
			if (currentShowType == 1) {
				mGridView.getAdvView().setVisibility(View.GONE);
				if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					mGridView.getAdvView().setVisibility(View.GONE);
				}
				if (firstVisivleItem == 0) {
					if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
						mGridView.getAdvView().setVisibility(View.VISIBLE);
					}
				}
			}

			isAddList = true;
			// The last loaded item is in view. For example, 32 items with first visible 20 and 12
			// visible gives 32 <= 32.
			if (dataCountItems <= visibleLastIndex && dataCountItems != 0) {
				if (!dataIsEmpty) {
					// isConnEnd is true while a page request is in flight, so a burst of scroll
					// events starts only one request and advances the window only once.
					if (!isConnEnd) {
						// For example, an end of "32" moves the window to start "33" and end "64"
						// before pageData sends it.
						int start = Integer.parseInt(mPageEndIndex);
						mPageStarIndex = String.valueOf((start + 1));
						mPageEndIndex = String.valueOf((start + 32));
						pageData();
					}
				} else {
					// After the last page, the no-data toast shows only once scrolling stops at
					// the end.
					if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
							&& dataCountItems <= visibleLastIndex) {
						showToastInfo(R.string.no_data, Toast.LENGTH_SHORT);
					}
					removeFooterView();
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			// Only records positions; page requests start in onScrollStateChanged.
			visibleLastIndex = firstVisibleItem + visibleItemCount;
			firstVisivleItem = firstVisibleItem;
		}
	}
	/**
	 * Maps exact pixel sizes to the code sent as "screenType". Any other size, including a rotated
	 * one such as width 800 and height 480, gives "1".
	 */
	public String getScreenType() {
		String screenType = "1";
		int width = displaysMetrics.widthPixels;
		int height = displaysMetrics.heightPixels;
		if (width == 480 && height == 800) {
			screenType = "1";
		}
		if (width == 640 && height == 960) {
			screenType = "2";
		}
		if (width == 320 && height == 480) {
			screenType = "3";
		}
		if (width == 240 && height == 320) {
			screenType = "4";
		}
		if (width == 240 && height == 400) {
			screenType = "5";
		}
		if (width == 480 && height == 854) {
			screenType = "6";
		}
		if (width == 540 && height == 960) {
			screenType = "7";
		}
		if (width == 600 && height == 1024) {
			screenType = "8";
		}
		if (width == 720 && height == 1280) {
			screenType = "9";
		}
		if (width == 800 && height == 1280) {
			screenType = "10";
		}
		return screenType;
	}
}
