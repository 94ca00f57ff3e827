/*
 * Runs the app's main screen: a TabHost with five tabs whose own tab strip is hidden, driven
 * instead by four custom buttons plus a centre button that toggles a help-request state. onCreate
 * registers this activity in ApplicationContext, starts the push service, saves the login
 * location, and then calls setupTab to build the tabs, icons and listeners. The centre button
 * reads the shared ApplicationContext.isQiu flag. It either runs RequestCSAsyncTask or shows a
 * confirm dialog that runs ExitRequestCSAsyncTask. On success each task posts to the server, flips
 * isQiu, swaps the button icon, saves the state locally and refreshes MainNearActivity's own
 * marker. Back presses go through exit(), which clears the user's photos and ends the process.
 */
package com.melroto.coushou.view.a23;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.melroto.coushou.common.ApplicationContext;
import com.melroto.coushou.model.GeoPoint;
import com.melroto.coushou.model.UserBean;
import com.melroto.coushou.util.HttpClientUtil;
import com.melroto.coushou.util.LogUtil;
import com.melroto.coushou.util.SharedPreferencesUtil;

import org.elderen.client.coushou.ServiceManager;

import java.util.HashMap;

import org.json.JSONObject;

public class MainTabActivity extends TabActivity{
	private TabHost mHost;

	private Button mNearBtn;
	private Intent mNearIntent;
	private Button mMesgBtn;
	private Intent mMesgIntent;
	private Button mCoushouBtn;
	private Button mFrindBtn;
	private Intent mFrindIntent;
	private Button mSetBtn;
	private Intent mSetIntent;
	
	private Context mContext;
    private Intent mCoushouIntent;
    /**
     * Filled from the reqCSEffectiveTime field of a successful request reply; a missing or
     * non-integer value aborts handling of that reply before any state changes.
     */
    private int reqCSEffectiveTime=0;//有效时间
    String msgCount;
    private UserBean user;
    private String currentUserStr;
    
    // 0:NearBtn  1:MesgBtn   2: FrindBtn  3:SetBtn
    private int currentTabTag=0;  
    // 消息数量显示
    private Button mesCountBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_tab);
		mHost = getTabHost();
		
		ApplicationContext.setCurrentActivity(MainTabActivity.this);
		// Tag 0 matches the initial currentTabTag and the "near" tab that setupTab selects.
		ApplicationContext.setCurrentTag(0);
		
		// 登录后启动消息推送服务，注销时按"mService"停止
		ServiceManager sm = new ServiceManager(this);
		sm.startService(getString(R.string.service_name));
		ApplicationContext.setAttribute("mService", sm);
		
		GeoPoint geoPoint = ApplicationContext.getCurrentLocation();
		if(geoPoint!=null){
			// Longitude and latitude are stored as their E6 integer values turned into strings;
			// with no current location nothing is saved.
			SharedPreferencesUtil.setLoginGeopiont(MainTabActivity.this, String.valueOf(geoPoint.getLongitudeE6()), String.valueOf(geoPoint.getLatitudeE6()));
		}
		setupTab();
	}
	
	/**
	 * 
	* 
	* @Title: updateMsgCount
	* @Description: 更新消息数量
	* @param @param count
	* @return void
	 */
	public void updateMsgCount(int count) {
		String countStr = String.valueOf(count);
		// countStr comes from an int, so it is never null or empty. Only a non-zero count shows
		// the badge; a zero leaves it as it was, and it is hidden again only by clicking the
		// message button.
		if (countStr != null && !"".equals(countStr) && !"0".equals(countStr)) {
			mesCountBtn.setVisibility(View.VISIBLE);
			mesCountBtn.setText(String.valueOf(countStr));
		}
	}

	private void setupTab() {
		mContext = this;
		
		ApplicationContext.setMainTabActivity(MainTabActivity.this);
		
		if(msgCount != null && !"".equals(msgCount)){
			msgCount = ApplicationContext.getAttribute("msgCOunt").toString();
		}
		
		mNearBtn = (Button) findViewById(R.id.nearBtn);
		mMesgBtn = (Button) findViewById(R.id.mesgBtn);
		mesCountBtn = (Button) findViewById(R.id.iBtnMsgCount);
		
		mCoushouBtn = (Button) findViewById(R.id.coushouBtn);
		user = SharedPreferencesUtil.getCurrentUserInfo(this);
		// The saved user must be present here; its id is kept so clearLocationPotoes can clear
		// that user's files on exit.
		currentUserStr = user.getUserId();
		// The initial centre icon follows the saved request flag: "1" shows the cancel selector,
		// and anything else, including null, shows the request selector.
		if(user.getIsRequestCS()!=null&&user.getIsRequestCS().equals("1")){ //已经是求扶状态
			Drawable icon=getResources().getDrawable(R.drawable.cancel_coushou_btn_selector);
			mCoushouBtn.setBackgroundDrawable(icon);
		}else{
			Drawable icon=getResources().getDrawable(R.drawable.coushou_btn_selector);
			mCoushouBtn.setBackgroundDrawable(icon);
		}
		mFrindBtn = (Button) findViewById(R.id.frindBtn);
		mSetBtn = (Button) findViewById(R.id.setBtn);
		

		mNearIntent = new Intent();
		mNearIntent.setClass(MainTabActivity.this, MainNearActivity.class);
		mNearIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		mMesgIntent = new Intent();
		mMesgIntent.setClass(MainTabActivity.this, MessageCenterActivity.class);
		mMesgIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		
		mFrindIntent = new Intent();
		mFrindIntent.setClass(MainTabActivity.this, FriendActivity.class);
		mFrindIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		mSetIntent = new Intent();
		mSetIntent.setClass(MainTabActivity.this, MyInfoActivity.class);
		mSetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// 使用TabHost的newTabSpect方法设置选项卡的图标和内容Intent
		TabHost.TabSpec nearSpec = mHost.newTabSpec("near").setIndicator(
				"near");
		nearSpec.setContent(mNearIntent);

		TabHost.TabSpec mesgSpec = mHost.newTabSpec("mesg").setIndicator(
				"mesg");
		mesgSpec.setContent(mMesgIntent);

		TabHost.TabSpec coushouSpec = mHost.newTabSpec("coushou").setIndicator(
				"coushou");
		// This tab's content is a view id in this layout rather than an activity, and no button
		// switches to it; the centre button only toggles the request state.
		coushouSpec.setContent(R.id.tabCoushou);

		TabHost.TabSpec frindSpec = mHost.newTabSpec("frind").setIndicator(
				"frind");
		frindSpec.setContent(mFrindIntent);
		
		TabHost.TabSpec setSpec = mHost.newTabSpec("set").setIndicator(
				"set");
		setSpec.setContent(mSetIntent);
		
		// Tabs are added in this order, so their indices are near 0, mesg 1, coushou 2, frind 3
		// and set 4. currentTabTag skips coushou, so frind is 2 and set is 3.
		mHost.addTab(nearSpec);
		mHost.addTab(mesgSpec);
		mHost.addTab(coushouSpec);
		mHost.addTab(frindSpec);
		mHost.addTab(setSpec);
		
		mHost.setCurrentTabByTag("near");
		// The default tab strip is hidden. Each custom button below selects its tab by tag,
		// records currentTabTag and redraws all four icons.
		mHost.getTabWidget().setVisibility(View.GONE);
		
		mNearBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mHost.setCurrentTabByTag("near");
				currentTabTag = 0;
				setButtonIcon(currentTabTag);
			}
		});

		mMesgBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mHost.setCurrentTabByTag("mesg");
				currentTabTag = 1;
				setButtonIcon(currentTabTag);
				// 消息数量首页点击后就隐藏 显示
				mesCountBtn.setVisibility(View.INVISIBLE);
			}
		});

		mCoushouBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The branch is chosen by the shared isQiu flag, not the saved user field; both
				// async tasks update isQiu when they succeed.
				if(!ApplicationContext.isQiu){//若初始状态为未发求助状态
					requestCS();
				}else{//已经是发起求扶状态，点击后等同于取消该状态，修改完成按钮图标和保存本地用户状态
					exitRequestCS();
				}  
			}
		});

		mFrindBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				mHost.setCurrentTabByTag("frind");
				currentTabTag = 2;
				setButtonIcon(currentTabTag);
			}
		});

		mSetBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currentTabTag = 3;
				mHost.setCurrentTabByTag("set");
				setButtonIcon(currentTabTag);
			}
		});
		
		// 初始化tag
		setButtonIcon(currentTabTag);
	}
	
	/**
	 * 
	* 
	* @Title: setButtonIcon
	* @Description: 设置TAB点击图标
	* @param @param currentTabTag
	* @return void
	 */
	private void setButtonIcon(int currentTabTag){
		// Every branch sets all four buttons: the chosen one gets its _d drawable and the other
		// three their normal drawable, so switching never leaves two highlighted. A value outside
		// 0 to 3 changes nothing.
		Drawable icon;
		if (currentTabTag == 0 ) { // NearBtn
			icon = getResources().getDrawable(R.drawable.nearby_d);
			mNearBtn.setBackgroundDrawable(icon);

			icon = getResources().getDrawable(R.drawable.meg_btn);
			mMesgBtn.setBackgroundDrawable(icon);

			icon = getResources().getDrawable(R.drawable.friend);
			mFrindBtn.setBackgroundDrawable(icon);

			icon = getResources().getDrawable(R.drawable.set);
			mSetBtn.setBackgroundDrawable(icon);
		} else if(1 == currentTabTag){ // MesgBtn
			icon = getResources().getDrawable(R.drawable.nearby);
			mNearBtn.setBackgroundDrawable(icon);

			icon = getResources().getDrawable(R.drawable.meg_btn_d);
			mMesgBtn.setBackgroundDrawable(icon);

			icon = getResources().getDrawable(R.drawable.friend);
			mFrindBtn.setBackgroundDrawable(icon);

			icon = getResources().getDrawable(R.drawable.set);
			mSetBtn.setBackgroundDrawable(icon);
		} else if(2 == currentTabTag){  // FrindBtn
			icon = getResources().getDrawable(R.drawable.nearby);
			mNearBtn.setBackgroundDrawable(icon);

			icon = getResources().getDrawable(R.drawable.meg_btn);
			mMesgBtn.setBackgroundDrawable(icon);

			icon = getResources().getDrawable(R.drawable.friend_d);
			mFrindBtn.setBackgroundDrawable(icon);

			icon = getResources().getDrawable(R.drawable.set);
			mSetBtn.setBackgroundDrawable(icon);
		}else if(3 == currentTabTag){
			icon = getResources().getDrawable(R.drawable.nearby);
			mNearBtn.setBackgroundDrawable(icon);

			icon = getResources().getDrawable(R.drawable.meg_btn);
			mMesgBtn.setBackgroundDrawable(icon);

			icon = getResources().getDrawable(R.drawable.friend);
			mFrindBtn.setBackgroundDrawable(icon);

			icon = getResources().getDrawable(R.drawable.set_d);
			mSetBtn.setBackgroundDrawable(icon);
		}
			

	}

	/**
	 * 求扶请求
	 */
	private void requestCS() {
		// A new task instance is created on each click, because an AsyncTask can be executed only
		// once.
		new RequestCSAsyncTask().execute();
	}

	/**
	 * 取消求扶
	 */
	private void exitRequestCS() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainTabActivity.this);
		builder.setMessage("您确定要取消求凑手状态?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// The task runs only from the positive button; the negative button just dismisses
				// the dialog and leaves the state unchanged. The same dialog also opens when the
				// request task gets a "2" reply.
				new ExitRequestCSAsyncTask().execute();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.show();
	}
	
	 /** 
     * 捕获返回键按下的事件,显示对话框通知用户是否退出程序 
     */  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        boolean ret = false;  
        // 捕获返回键按下的事件  
        if (keyCode == KeyEvent.KEYCODE_BACK  
               && event.getRepeatCount() == 0) {  
            // Only the first event of a back press opens the dialog. Repeats from holding the key,
            // and every other key, go to the default handling.
            exit();  
            ret = true;  
        } else {  
            ret = super.onKeyDown(keyCode, event);  
        }  
        return ret;  
    } 
	
    
	public void exit(){
		new AlertDialog.Builder(MainTabActivity.this)
        .setIcon(R.drawable.icon)  
        .setTitle("友情提示")  
        .setMessage("您确认要退出应用吗?")  
        .setPositiveButton("退出", new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int whichButton) {  
              	//清除现场照片
            	clearLocationPotoes();
                
            	// Photos are cleared first, because the process is killed inside
            	// exitCurrentActivity and nothing after it runs.
            	exitCurrentActivity();
            }  
        })  
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int whichButton) {  
            	 dialog.cancel();   
            }  
        })  
        .show();  
	}
	
	/**
	 * 退出当前Activity
	 */
	private void exitCurrentActivity(){
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	
	/**
	 * 清除个人区域的相关图片和文件
	* 
	* @Title: clearLocationPotoes 
	* @return void   返回类型
	 */
	public void clearLocationPotoes() {
		// Uses the user id captured in setupTab, so setupTab must have run before this is called.
		BaseActivity.clearLocationPotoes(currentUserStr);
	}

	/**
	 * 请求求扶服务
	 */
	class RequestCSAsyncTask extends AsyncTask<Void, Void, String> {
		/**
		 * Every field is filled on the UI thread in onPreExecute and then read in doInBackground,
		 * so resources and the location are read only on the main thread.
		 */
		String userId;
		String appSubClass;
		String lng;
		String lat;
		String site;
		String clientType;
		String isShowReqCSText;
		String actionUrl;
		ProgressDialog registDialog;

		@Override
		protected void onPreExecute() {
			userId = SharedPreferencesUtil
					.getCurrentUserId(MainTabActivity.this);
			appSubClass = MainTabActivity.this.getResources().getString(
					R.string.appTagId);
			isShowReqCSText = "1";
			GeoPoint geoPoint = ApplicationContext.getCurrentLocation();
			// Without a current location, lng, lat and site stay null and are sent as null map
			// values.
			if(geoPoint!=null){
				lng = String.valueOf(geoPoint.getLongitudeE6());
				lat = String.valueOf(geoPoint.getLatitudeE6());
				site = geoPoint.getAddress();
			}
			clientType = MainTabActivity.this.getResources()
					.getString(R.string.clientType);
			actionUrl = MainTabActivity.this.getResources().getString(
					R.string.urlConnection)
					+ MainTabActivity.this.getResources().getString(
							R.string.requestcs_action);

			registDialog = new ProgressDialog(MainTabActivity.this);
			registDialog.setTitle(null);
			registDialog.setMessage(MainTabActivity.this.getResources()
					.getString(R.string.upload_data));
			registDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... parames) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userId", userId);
			params.put("appSubclass", appSubClass);
			params.put("isShowReqCSText", isShowReqCSText);
			params.put("lng", lng);
			params.put("lat", lat);
			params.put("site", site);
			params.put("clientType", clientType);
			String result = "0";
			try {
				// Any exception is turned into "0". onPostExecute treats "0" as failure, so the
				// progress dialog is still dismissed and a toast is shown.
				result = HttpClientUtil.getStringByPost(actionUrl, params,20000);
				
				LogUtil.debug("求凑手返回参数："+result);
			} catch (Exception e) {

				e.printStackTrace();

				result = "0";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (registDialog != null && registDialog.isShowing()) {
				registDialog.dismiss();
			}
			// "0".equals is null-safe and is checked first; result==null then short-circuits
			// before trim, so null, "0" or a blank reply all give the failure toast.
			if("0".equals(result)
					||result==null||"".equals(result.trim())) {
				Toast.makeText(MainTabActivity.this, "请求凑手失败,请稍候再试!", Toast.LENGTH_LONG).show();
			}else if("2".equals(result)){//关闭该次求扶请求
				exitRequestCS();
			}else{
				try {

					// The reply must be a JSON object holding reqCSEffectiveTime. For example,
					// {"reqCSEffectiveTime":"600"} sets 600, while "abc" or a missing key shows
					// the failure toast and returns before the icon, the saved flag or isQiu
					// change.
					JSONObject jsonObj=new JSONObject(result);
					String secondStr =jsonObj.getString("reqCSEffectiveTime");
					try{
						reqCSEffectiveTime = Integer.parseInt(secondStr);
					}catch (Exception e) {
						e.fillInStackTrace();
						Toast.makeText(MainTabActivity.this, "请求凑手失败,请稍候再试!", Toast.LENGTH_LONG).show();
						return;
					}
				} catch (Exception e) {
					e.fillInStackTrace();
					Toast.makeText(MainTabActivity.this, "请求凑手失败,请稍候再试!", Toast.LENGTH_LONG).show();
					return;
				}
				
				LayoutInflater inflater = MainTabActivity.this
						.getLayoutInflater();
				// Inflates the custom toast layout. The title is always set, but the body text is
				// set only below when some request text exists.
				View layout = inflater.inflate(R.layout.update_intro_toast,
						(ViewGroup) MainTabActivity.this
								.findViewById(R.id.llToast));
				ImageView view = (ImageView) layout
						.findViewById(R.id.tvImageToast);
				TextView title = (TextView) layout
						.findViewById(R.id.tvTitleToast);
				title.setText(MainTabActivity.this.getResources().getString(
						R.string.update_intro_title));
				TextView text = (TextView) layout
						.findViewById(R.id.tvTextToast);

				// The body prefers the "requestCSTxt" attribute from ApplicationContext and falls
				// back to the user's saved request text. If neither is present, the layout's
				// default text stays.
				if ((ApplicationContext.getAttribute("requestCSTxt") != null)
						&& !"".equals(ApplicationContext
								.getAttribute("requestCSTxt"))) {
					text.setText(MainTabActivity.this.getResources().getString(R.string.update_intro_txt)
							+ ApplicationContext.getAttribute("requestCSTxt"));
				} else if (user != null
						&& user.getReqCSText() != null
						&& !"".equals(user.getReqCSText())) {

					text.setText(MainTabActivity.this.getResources().getString(R.string.update_intro_txt)
							+ user.getReqCSText().trim());
				}

				Toast toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setView(layout);
				toast.show();

				Drawable icon = getResources().getDrawable(R.drawable.cancel_coushou_btn_selector);
				mCoushouBtn.setBackgroundDrawable(icon);
				// Of the twenty arguments after the context, only one is non-null: "1" here. The
				// cancel task writes "0" in the same position.
				SharedPreferencesUtil.saveUserInfo(
						mContext, null, null, null, null,
						null, null, null,null, null,null, null, null, null, null, null, "1", null, null,null,null);
				ApplicationContext.isQiu=true;
				 
				
				// MainNearActivity may not exist yet, so the marker refresh is skipped when it is
				// null.
				MainNearActivity mac = ApplicationContext.getMainNearAct();
				 if(mac!=null){
					 mac.updateOwnIcon();
				}
				
				super.onPostExecute(result);
			}
			}
	}

	
	
	/**
	 * 把状态从求扶状态改为普通状态，并修改本地保存的用户状态
	 * 
	 */
	class ExitRequestCSAsyncTask extends AsyncTask<Void, Void, String> {
		String userId;
		String appSubClass;
		String lng;
		String lat;
		String site;
		String clientType;
		String actionUrl;
		ProgressDialog registDialog;

		@Override
		protected void onPreExecute() {
			userId = SharedPreferencesUtil
					.getCurrentUserId(MainTabActivity.this);
			appSubClass = MainTabActivity.this.getResources().getString(R.string.appTagId);
			GeoPoint geoPoint = ApplicationContext.getCurrentLocation();
			if(geoPoint!=null){
				lng = String.valueOf(geoPoint.getLongitudeE6());
				lat = String.valueOf(geoPoint.getLatitudeE6());
				site = geoPoint.getAddress();
			}
			// clientType here comes from R.string.appType, while the request task reads
			// R.string.clientType.
			clientType = MainTabActivity.this.getResources().getString(R.string.appType);
			actionUrl = MainTabActivity.this.getResources().getString(
					R.string.urlConnection)
					+ MainTabActivity.this.getResources().getString(
							R.string.exit_requestcs_action);

			registDialog = new ProgressDialog(MainTabActivity.this);
			registDialog.setTitle(null);
			registDialog.setMessage(MainTabActivity.this.getResources()
					.getString(R.string.upload_data));
			registDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... parames) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userId", userId);
			params.put("appSubclass", appSubClass);
			params.put("lng", lng);
			params.put("lat", lat);
			params.put("site", site);
			params.put("clientType", clientType);
			String result = "0";
			try {
				result = HttpClientUtil.getStringByPost(actionUrl, params,20000);
			} catch (Exception e) {

				e.printStackTrace();

				result = "0";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (registDialog != null && registDialog.isShowing()) {
				registDialog.dismiss();
			}
			// Only an exact "1" counts as success. A "0" from an exception, a null or any other
			// reply shows the failure toast and leaves isQiu, the icon and the saved flag
			// unchanged.
			if (!"1".equals(result)) {
				Toast.makeText(MainTabActivity.this, "取消求凑手失败,请稍候再试!",
						Toast.LENGTH_LONG).show();
			} else {
				// isQiu is cleared before MainNearActivity is asked to redraw, so its marker
				// update sees the normal state.
				ApplicationContext.isQiu=false;
				 MainNearActivity mac = ApplicationContext.getMainNearAct();
				 if(mac!=null){
					 mac.exitUpdateOwnIcon();
				}
				Toast.makeText(getApplicationContext(), "取消成功!",
						Toast.LENGTH_LONG).show();
				Drawable icon = getResources().getDrawable(
						R.drawable.coushou_btn_selector);
				mCoushouBtn.setBackgroundDrawable(icon);
				SharedPreferencesUtil.saveUserInfo(
						mContext, null, null, null, null,
						null, null, null,null, null,null, null, null, null, null, null, "0", null, null,null,null);
				ApplicationContext.isQiu=false;

				super.onPostExecute(result);
			}
		}
	}
}
