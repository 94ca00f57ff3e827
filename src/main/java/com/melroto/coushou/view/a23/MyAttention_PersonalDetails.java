/*
 * Shows one user's profile. onCreate reads the viewed user's id from the intent, initComponent
 * binds the views to one shared click listener, and initData fetches the profile on an AsyncTask.
 * A JSON reply goes to disposeData, which fills the fields through loadingBasicInfo, builds the
 * tag grid and starts one thread per album photo; those threads pass their bitmaps to the
 * main-thread handler. Follow and unfollow post to the server and, on success, adjust the shown
 * fan count and the saved follow count. exitCurrentActivity clears views and bitmaps and returns
 * ifClickAttention through setResult.
 */
package com.melroto.coushou.view.a23;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.melroto.coushou.R;
import com.melroto.coushou.common.ApplicationContext;
import com.melroto.coushou.model.ImageJsonObj;
import com.melroto.coushou.model.PersonalDetails;
import com.melroto.coushou.model.UserBean;
import com.melroto.coushou.util.ExceptionManager;
import com.melroto.coushou.util.HttpClientUtil;
import com.melroto.coushou.util.JSONUtil;
import com.melroto.coushou.util.SharedPreferencesUtil;
import com.melroto.coushou.util.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAttention_PersonalDetails extends BaseActivity {

	private Context context;
	private ProgressDialog progressDialog;
	private Resources resource;
	String serverPath;// 服务器地址.
	
	private TextView displayCurrentViewTitle;	
	private Button back_button,back_home_button;
	
	private PersonalDetails personalDetail;
	/**
	 * Set in initData's background task from the saved login. loadingBasicInfo compares it, as
	 * text, with viewUserId to tell whether the page shows the viewer's own profile.
	 */
	private String currentUserID;// 当前用户的Id
	/**
	 * Stays null when the intent extra is missing, empty or the text "null". Requests send it
	 * through String.valueOf, so 42 goes out as "42" and a null id goes out as "null".
	 */
	private Integer viewUserId;// 查看的用户Id.
	
	private TextView lastLoginTime_Text;//最近到访时间text
	private TextView lastLoginAddress_Text;// 到访信息.
	private GridView personal_tag;//个人标签
	private ImageView photo1;//第一张照片
	/**
	 * Each photo flag is set only by the handler once that photo's bitmap is on screen. The click
	 * handler opens the full photo only while its flag is true, so a pending or failed download
	 * leaves the tile inert.
	 */
	private boolean photo1Flag = false;
	private ImageView photo2;//第二张照片	
	private boolean photo2Flag = false;
	private ImageView photo3;//第三张照片
	private boolean photo3Flag = false;
	/**
	 * Starts at 0, so leaving without any click reports the same value as a follow.
	 */
	private int ifClickAttention =0;//是否调用了关注方法 ， 0 ： 标示调用了关注方法。 1：表示取消关注方法。
	private WebImageView iconUserHeader;//用户头像
	private TextView userNickName_Text;//用户的昵称
	private TextView userAge_Text;//用户的年龄
	private ImageView userSex_Text;//用户的性别
	private TextView userRange_Text;//距离
	private TextView rangeKM; // km
	private ImageView userIfOnline_Text;//用户是否在线
	private TextView userAttentionIndex_Text;//关注指数
	private TextView userFans_num_Text;//粉丝数量
	private TextView userDescription_text;//签名
	private LinearLayout showTimeLyot;
	private TextView showTime; 
	private Button personal_cancel_attention_button;//取消关注
	private Button personal_attention_button;//关注
	private Button personal_letter_button;//给TA发信	
	private ImageJsonObj imageJsonObj;
	
	/**
	 * Written by the download threads and read by the handler on the main thread.
	 * exitCurrentActivity recycles whichever of them are non-null.
	 */
	private Bitmap bitmap1 = null;
	private Bitmap bitmap2 = null;
	private Bitmap bitmap3 = null;
	
	/**
	 * The id must be parsed before initData runs, since the profile request and both follow
	 * requests all send viewUserId.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_attention_personal_details);
		
		String str_viewUserId= getIntent().getStringExtra("viewUserId");// 获取上一个活动传递过来的Id.
		if(str_viewUserId!=null && !"".equals(str_viewUserId) && !"null".equals(str_viewUserId))
		{
			viewUserId = Integer.valueOf(str_viewUserId);
			}
		
		// 初始化组件.
		initComponent();
		initData();// 初始化数据.
	}
	
	/**
	 * Must run before initData, because it fills context, resource and serverPath, which the
	 * background tasks and disposeData read. Every clickable view gets an OnClickEventListener
	 * that dispatches on view id. The right top-bar button is hidden. The countdown row stays
	 * invisible until loadingBasicInfo finds an open request on the viewer's own profile.
	 */
	private void initComponent(){
		context = this;
		resource = this.getResources();
		serverPath = resource.getString(R.string.urlConnection);
		
		back_button=(Button)findViewById(R.id.top_bar_left_button);
		back_button.setText(R.string.back_txt);
		back_button.setOnClickListener(new OnClickEventListener());
		
		back_home_button=(Button)findViewById(R.id.top_bar_right_button);
		back_home_button.setVisibility(View.INVISIBLE);
		
		displayCurrentViewTitle=(TextView)findViewById(R.id.top_bar_center_text);
		
		lastLoginTime_Text = (TextView)findViewById(R.id.lastLoginTime_Text);//最近到访时间text
		lastLoginAddress_Text= (TextView)findViewById(R.id.lastLoginAddress_Text);
		personal_tag = (GridView)findViewById(R.id.personal_tag);//个人标签

		photo1 = (ImageView)findViewById(R.id.photo1);
		photo1.setOnClickListener(new OnClickEventListener());
		photo2 = (ImageView)findViewById(R.id.photo2);
		photo2.setOnClickListener(new OnClickEventListener());
		photo3 = (ImageView)findViewById(R.id.photo3);
		photo3.setOnClickListener(new OnClickEventListener());
		iconUserHeader = (WebImageView)findViewById(R.id.iconUserHeader);//用户头像	
		iconUserHeader.setOnClickListener(new OnClickEventListener());
		userNickName_Text = (TextView)findViewById(R.id.userNickName_Text);//用户的昵称
		userAge_Text = (TextView)findViewById(R.id.userAge_Text);//用户的年龄
		userSex_Text = (ImageView)findViewById(R.id.userSex_Text);//用户的性别
		
		userIfOnline_Text = (ImageView)findViewById(R.id.userIfOnline_Text);//用户是否在线
		userRange_Text = (TextView)findViewById(R.id.userRange_Text);
		rangeKM = (TextView)findViewById(R.id.rangKM);
		userAttentionIndex_Text = (TextView)findViewById(R.id.userAttentionIndex_Text);//关注指数
		userFans_num_Text = (TextView)findViewById(R.id.userFans_num_Text);//粉丝数量
		userDescription_text = (TextView)findViewById(R.id.userDescription_text);//签名
		showTimeLyot = (LinearLayout)findViewById(R.id.show_time_lyot);
		showTimeLyot.setVisibility(View.INVISIBLE);
		showTime = (TextView)findViewById(R.id.show_coushou_time);
		
		personal_cancel_attention_button = (Button)findViewById(R.id.personal_cancel_attention_button);//取消关注
		personal_cancel_attention_button.setOnClickListener(new OnClickEventListener());
		
		personal_attention_button = (Button)findViewById(R.id.personal_attention_button);//关注
		personal_attention_button.setOnClickListener(new OnClickEventListener());
		
		personal_letter_button = (Button)findViewById(R.id.personal_letter_button);//给TA发信	
		personal_letter_button.setOnClickListener(new OnClickEventListener());	
	}
	/**
	 * Without a network it leaves at once through exitCurrentActivity, so the caller still gets
	 * ifClickAttention. Otherwise the task shows a cancelable progress dialog, fetches the profile
	 * off the main thread, and routes the reply in onPostExecute.
	 */
	private void initData(){
		if(!checkNetWorkState()){
			exitCurrentActivity();
		}
		else{
			AsyncTask<Integer, Integer, String> task = new AsyncTask<Integer, Integer, String>() {
				protected void onPreExecute() {
					progressDialog = ProgressDialog.show(context, null, resource.getString(R.string.data_loading_please_wait), true);
					progressDialog.setCancelable(true);
					super.onPreExecute();
					};

					@Override
					protected String doInBackground(Integer... params) {
						UserBean user = SharedPreferencesUtil.getCurrentUserInfo(context);
						StringBuffer uri_string = new StringBuffer(resource.getString(R.string.urlConnection));
						uri_string.append(resource.getString(R.string.getPersonal_details_path));
						// Filling currentUserID here, before onPostExecute runs, is what lets
						// loadingBasicInfo recognise the viewer's own profile.
						currentUserID = user.getUserId().toString().trim();
						
						String result = acquireSystemInfo(user, uri_string);
						return result;
					}
					
					@Override
					protected void onPostExecute(String result) {
						dismissProgressDialog();
						// The server replies with a status text ("0", "1", "3", "-1") or with JSON
						// for any other non-empty text. A null or blank reply only dismisses the
						// dialog and leaves the page empty, and so does a reply to a page already left.
						if (!isFinishing() && result != null && !"".equals(result.trim())) {
							if (result.equals("0")) {
								showToastInfo(R.string.manipulate_fail ,Toast.LENGTH_LONG);
							}else if (result.equals("1")) {
								showToastInfo(R.string.manipulate_success ,Toast.LENGTH_LONG);
							}else if(result.equals("3")){
								showToastInfo(R.string.login_link_timeout ,Toast.LENGTH_LONG);
								exitCurrentActivity();
							}else if(result.equals("-1")){
							     showToastInfo(R.string.server_exception ,Toast.LENGTH_LONG);
							}else {
								disposeData(result);
							}
						}

						super.onPostExecute(result);
					}
				};
				// doInBackground never reads the Integer argument.
				task.execute(0);
		}
	}	
	//添加关注
	private void addAttentionPersonal(){
		// The saved user is read once on the main thread and shared by both callbacks: the
		// background step sends its id, and onPostExecute raises its follow count.
		final UserBean user = SharedPreferencesUtil.getCurrentUserInfo(context);
		AsyncTask<Integer, Integer, String> task = new AsyncTask<Integer, Integer, String>() {
			@Override
			protected String doInBackground(Integer... params) {
				Map<String, String> map = new HashMap<String, String>();					
				map.put("userId", user.getUserId());
				map.put("appSubclass", resource.getString(R.string.appTagId));
				map.put("attentionId", String.valueOf(viewUserId));
				
				// If the post throws, result stays "0", so onPostExecute shows the generic failure
				// toast instead of nothing.
				String result = "0";
				String functionPath = resource.getString(R.string.add_attention_path);
				try {
					result = HttpClientUtil.getStringByPost((serverPath + functionPath), map ,120000);
				}catch (Exception e) {
						
				}
				return result;
			}
			
			@Override
			protected void onPreExecute() {
				progressDialog = ProgressDialog.show(context, null, resource.getString(R.string.data_loading_please_wait), true);
				super.onPreExecute();
			}
			
			@Override
			protected void onPostExecute(String result) {
				dismissProgressDialog();
				// Reply codes: "-1" server error, "0" failure, "1" success, "2" already followed.
				// Any other text only closes the dialog.
				if (result != null && !"".equals(result.trim())) {
					if (result.equals("-1")) {
					     showToastInfo(R.string.server_exception, Toast.LENGTH_LONG);
					}
					else if (result.equals("0")) {
					     showToastInfo(R.string.manipulate_fail, Toast.LENGTH_LONG);
					}
					else if (result.equals("1")) {
					     showToastInfo(R.string.add_attention_success, Toast.LENGTH_LONG); 
					     personal_attention_button.setVisibility(View.GONE);
					     personal_cancel_attention_button.setVisibility(View.VISIBLE);
					     personalDetail.setAttention(String.valueOf(1));
					     // Worked example: a fan count of "12" becomes 13 both on screen and in
					     // personalDetail, so a later unfollow starts from 13. A blank or
					     // non-numeric count is read as 0 and becomes 1.
					     int sumFans = getSumFans();
					     sumFans ++;
					     userFans_num_Text.setText(String.valueOf(sumFans));
					     personalDetail.setFansNum(String.valueOf(sumFans));
					     // The viewer's own follow count rises by one, for example from "5" to
					     // "6", both in memory and in saved preferences. saveUserInfo gets only
					     // that count; every other field argument is null.
					     int currentUserAttentionNum = Integer.parseInt(user.getAttentionNum()) +1;
					     user.setAttentionNum(currentUserAttentionNum + "");
					     SharedPreferencesUtil.saveUserInfo(context, null, null,null, null, null, null, null,null, null,null, null, null, null, currentUserAttentionNum+ "",null,null,null,null,null,null);	
					     // Tells the caller, on exit, that the last action was a follow.
					     ifClickAttention = 0;
					}
					else if (result.equals("2")) {
					     showToastInfo(R.string.userisAttention, Toast.LENGTH_LONG);
					}
				}
				super.onPostExecute(result);
			}
			
		};
		task.execute(0);
	}
	//取消关注
	private void cancelAttentionPersonal(){
		// Follows the same steps as addAttentionPersonal against the cancel path. Here a thrown
		// post leaves result null, so the dialog just closes with no toast.
		final UserBean user = SharedPreferencesUtil.getCurrentUserInfo(context);
		AsyncTask<Integer, Integer, String> task = new AsyncTask<Integer, Integer, String>() {
			@Override
			protected String doInBackground(Integer... params) {				
				Map<String, String> map = new HashMap<String, String>();					
				map.put("userId", user.getUserId());
				map.put("appSubclass", resource.getString(R.string.appTagId));
				map.put("attentionId", String.valueOf(viewUserId));
				
				String result = null;
				String functionPath = resource.getString(R.string.cancle_attention_path);
				try {
					result = HttpClientUtil.getStringByPost((serverPath + functionPath), map ,120000);
				}catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}
			
			@Override
			protected void onPreExecute() {
				progressDialog = ProgressDialog.show(context, null, resource.getString(R.string.data_loading_please_wait), true);
				super.onPreExecute();
			}
			
			@Override
			protected void onPostExecute(String result) {
				dismissProgressDialog();
				if (result != null && !"".equals(result.trim())) {
					if (result.equals("-1")) {
					     showToastInfo(R.string.server_exception, Toast.LENGTH_LONG);
					}
					else if (result.equals("0")) {
					     showToastInfo(R.string.manipulate_fail, Toast.LENGTH_LONG);
					}
					else if (result.equals("1")) {
					     showToastInfo(R.string.cancel_attention_success, Toast.LENGTH_LONG);
					     personal_cancel_attention_button.setVisibility(View.GONE);
					     personal_attention_button.setVisibility(View.VISIBLE);
					     personalDetail.setAttention(String.valueOf(0));
					     int sumFans = getSumFans();
					     sumFans --;
					     // The shown fan count never drops below zero: a shown "0" would become -1
					     // and is set back to 0.
					     if(sumFans <=0){sumFans =0;}
					     userFans_num_Text.setText(String.valueOf(sumFans));
					     personalDetail.setFansNum(String.valueOf(sumFans));
					     int currentUserAttentionNum = Integer.parseInt(user.getAttentionNum()) -1;					     
					     user.setAttentionNum(currentUserAttentionNum + "");
					     SharedPreferencesUtil.saveUserInfo(context, null, null,null, null, null, null, null,null, null,null, null, null, null, currentUserAttentionNum+ "",null,null,null,null,null,null);
					     // Tells the caller, on exit, that the last action was an unfollow.
					     ifClickAttention =1;
					}
					else if (result.equals("2")) {
					     showToastInfo(R.string.userisNotAttention, Toast.LENGTH_LONG);					     
					}
					
				}
				super.onPostExecute(result);
			}
			
		};
		task.execute(0);
	}
	
	/**
	 * 从系统中获取的相关信息.
	 */
	private String acquireSystemInfo(UserBean currentLoginUser , StringBuffer uri_string) {
		// Posts the viewer's id, appTagId and the viewed id to the given URL. Any exception
		// becomes "3", so a network failure takes the same route in initData as a login timeout: a
		// toast and an exit. A null from HttpClientUtil is passed through unchanged and leaves the
		// page empty.
		String result = null;

		String userId = currentLoginUser.getUserId();		

		Map<String, String> data_map = new HashMap<String, String>();
		
		data_map.put("userId", userId);
		data_map.put("appSubclass", appTagId);
		data_map.put("viewUserId", String.valueOf(viewUserId ));
		try {
			result = HttpClientUtil.getStringByPost(uri_string.toString(), data_map ,120000);
		} catch (Exception e) {
			new ExceptionManager(e);
			result = "3";
		}
		
		return result;
	}
	
	/**
	 * 处理返回的查看数据.
	 * 
	 * @param result
	 *            返回字符串.
	 */
	private void disposeData(String result) {
		// Only a non-empty reply is parsed. If parsing yields null the page cannot be shown, so it
		// shows a toast and exits through exitCurrentActivity.
		if(result !=null && !"".equals(result)){			
			personalDetail = JSONUtil.formatJSON2PersonalDetails(result);
		}
		
		
		//登陆时间过长或者服务器错误，强制退出
		if(personalDetail ==null){
			showToastInfo(R.string.login_link_timeout, Toast.LENGTH_SHORT);
			exitCurrentActivity();
		}
		else {			
			// 加载个人信息到页面上.
			if(personalDetail != null){
				// A failure while filling the fields calls finish directly instead of
				// exitCurrentActivity. On that path setResult is not called, and the views and
				// bitmaps are left in place.
				try
				{
					loadingBasicInfo(personalDetail);	
				}catch(Exception e)
				{
					e.fillInStackTrace();
					Toast.makeText(this, "加载个人信息失败,请稍候再试!", Toast.LENGTH_SHORT).show();
					this.finish();
				}
				
				}
			
			// 用来存储数据，是《键-值》对应的.
			List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
			// 默认标签.
			HashMap<String, String> tagMap = new HashMap<String, String>();
			// The app's own tag is always the first grid cell, even when the user has no labels.
			tagMap.put("tag", resource.getString(R.string.appTagName));
			data.add(tagMap);

			if (personalDetail != null && personalDetail.getInterestLabel() != null && !"".equals(personalDetail.getInterestLabel().trim())) {
				// Labels arrive as comma-separated text, and only the first seven are used.
				// "a,b,c" gives four cells with the default tag; ten labels give eight.
				String[] array = personalDetail.getInterestLabel().trim()
						.split(",");
				
				for (int i = 0; i < array.length; i++) 
				{
					if(i<7)
					{
					if (array[i] != null) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("tag", array[i]);
						data.add(map);
					}
				}
				}
				}

			// 适配Tag数据到个人信息界面.
			SimpleAdapter adapter = new SimpleAdapter(
					context, data, R.layout.personal_tag_item,
					new String[] { "tag" },
					new int[] { R.id.tag_item});
			personal_tag.setAdapter(adapter);
			personal_tag.setClickable(false);// 不可点击.
			
		if(personalDetail != null && personalDetail.getAlbum() != null){
				
				// Each of the first three album entries that has a non-blank path gets its own
				// download thread. A shorter album or a blank path leaves that tile untouched and
				// its flag false.
				final ImageJsonObj[] album = personalDetail.getAlbum();
				int lenth=album.length;
				
	     if(lenth >= 1 && album[0] != null && album[0].getImgPath() != null && !"".equals(album[0].getImgPath().trim()) ){
			// 通过IO流获取指定位置的图像文件.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					bitmap1 = null;					
					try {						
						// Runs off the main thread and only stores the bitmap and a code in the
						// message; the view is set in handler, because views may be touched only
						// on the main thread. The URL is serverPath followed by the entry's path.
						InputStream inputStream = HttpClientUtil.
								getStreamByPost((serverPath + album[0].getImgPath()), null, 120000);
						bitmap1 = BitmapFactory.decodeStream(inputStream);
						inputStream.close();
						// arg1 1 marks success for photo one and -1 its failure. The other threads
						// use 2/-2 and 3/-3, so the handler can tell whose bitmap arrived.
						msg.arg1 = 1;

					} catch (Exception e) {
						e.printStackTrace();
						msg.arg1 = -1;
					}

					// 在Handler中设置图片.
					handler.sendMessage(msg);
				}
				}).start();
	}
	if(lenth >= 2 && album[1] != null && album[1].getImgPath() != null && !"".equals(album[1].getImgPath().trim()) ){
			
			// 通过IO流获取指定位置的图像文件.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					bitmap2 = null;
					
					try {						
						InputStream inputStream = HttpClientUtil.
								getStreamByPost((serverPath + album[1].getImgPath()), null, 120000);
						bitmap2 = BitmapFactory.decodeStream(inputStream);
						inputStream.close();
						
						msg.arg1 = 2;

					} catch (Exception e) {
						e.printStackTrace();
						msg.arg1 = -2;
					}

					// 在Handler中设置图片.
					handler.sendMessage(msg);
				}
				}).start();
	}
	

	if(lenth >= 3 && album[2] != null && album[2].getImgPath() != null && !"".equals(album[2].getImgPath().trim()) ){

			// 通过IO流获取指定位置的图像文件.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					bitmap3 = null;

					try {						
						InputStream inputStream = HttpClientUtil.
								getStreamByPost((serverPath + album[2].getImgPath()), null, 120000);
						bitmap3 = BitmapFactory.decodeStream(inputStream);
						inputStream.close();
						
						msg.arg1 = 3;

					} catch (Exception e) {
						e.printStackTrace();
						msg.arg1 = -3;
					}

					// 在Handler中设置图片.
					handler.sendMessage(msg);
				}
				}).start();
				}
				}
		}
	}
	
	/**
	 * Bound to the looper of the thread that builds the activity, the main thread, so
	 * handleMessage may touch views. A photo is shown only when its bitmap decoded and its view
	 * still exists. BitmapFactory.decodeStream returns null for data it cannot decode, and
	 * exitCurrentActivity nulls the photo views, so a late message after leaving changes nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.arg1 != -1 && msg.arg1 == 1 && bitmap1 != null && photo1 != null) {
				photo1.setImageBitmap(bitmap1);
				photo1Flag = true;
			}
			if (msg.arg1 != -2 && msg.arg1 == 2 && bitmap2 != null && photo2 != null) {
				photo2.setImageBitmap(bitmap2);
				photo2Flag = true;
			}
			if (msg.arg1 != -3 && msg.arg1 == 3 && bitmap3 != null && photo3 != null) {
				photo3.setImageBitmap(bitmap3);
				photo3Flag = true;
			}
		}
	};;
	/**
	 * Fills the title, text fields and buttons from the parsed profile. A missing last-login time
	 * or address keeps the layout's text.
	 */
	private void loadingBasicInfo(PersonalDetails personal){
		displayCurrentViewTitle.setText(StringUtils.parseString(personal.getNickName().trim(), 5));
		
    			if(personal != null && personal.getLastLoginTime() !=null && !"".equals(personal.getLastLoginTime())){//最近到访时间text
    				lastLoginTime_Text.setText(personal.getLastLoginTime());
		}

		if(personal != null && personal.getAddress() != null && !"".equals(personal.getAddress())){
            //到访信息
  			lastLoginAddress_Text.setText(personal.getAddress());
		}

         // Only "女" picks the female default avatar; any other value keeps the male one.
         int defaultHeader = R.drawable.default_male;
         if(personal.getSex().equals("女"))
         {
        	 defaultHeader = R.drawable.default_famale;
         }
		//加载头像.
		iconUserHeader.setImageUrl(serverPath+ personal.getHeaderUrl(), defaultHeader, 100, 100);
						
		userNickName_Text.setText(personal.getNickName());//用户的昵称		
		userAge_Text.setText(personal.getAge() + "岁");//用户的年龄
		if(personal.getSex() != null && "男".equals(personal.getSex())){
			userSex_Text.setBackgroundResource(R.drawable.sex_male);//用户的性别
		}else if(personal.getSex() != null && "女".equals(personal.getSex())){
			userSex_Text.setBackgroundResource(R.drawable.sex_famale);//用户的性别
		}
	    
		// Online "1" and "0" pick their icons; any other value keeps the layout's icon.
		if(personal.getOnline() != null && "1".equals(personal.getOnline().trim())){
			userIfOnline_Text.setBackgroundResource(R.drawable.img_online);//用户是否在线
		}else if(personal.getOnline() != null && "0".equals(personal.getOnline().trim())){
			userIfOnline_Text.setBackgroundResource(R.drawable.img_offline);//用户是否在线
		}
		userAttentionIndex_Text.setText(personal.getAttentionNum());//关注指数
		userFans_num_Text.setText(personal.getFansNum());//粉丝数量
		

		// On the viewer's own profile with an open request, the signature line shows the request
		// text saved in preferences instead of the profile description.
		if(currentUserID!= null && currentUserID.equals(viewUserId.toString().trim()))
		{
			if(personal!=null &&personal.getIsRequestCS()!=null && personal.getIsRequestCS().equals("1"))
			{

				showTimeLyot.setVisibility(View.VISIBLE);		
			// The value is treated as seconds. Whole days and leftover seconds are dropped, and
			// the rest rounds up to the next half hour. Worked: 5400 gives hour 1, minute 30,
			// "1.5小时"; 6000 gives hour 1, minute 40, so "2小时"; 7200 gives minute 0, "2小时"; 90000
			// drops one day and shows "1小时".
			long time = Long.parseLong(personal.getReqCSEffectiveTime());
			long a = time%(60*60*24);
			       long hour = a/(60*60);
			long min = a%(60*60);
			       long minute = min /60;
			if(minute == 0)
			{
				showTime.setText("求凑手剩余时间：" +hour+"小时");
			}
			else if(minute >0 && minute <=30)
			{
				showTime.setText("求凑手剩余时间：" +hour+".5" +"小时");
			}
			else if(minute >30 &&minute < 60){
				 hour = hour+1;
				showTime.setText("求凑手剩余时间：" +hour+"小时");
			}

			
		
			
			UserBean user  = SharedPreferencesUtil.getCurrentUserInfo(context);
			userDescription_text.setText(user.getReqCSText().trim());//签名
		}
		else if(personal!=null && personal.getDescription()!=null&& !"".equals(personal.getDescription().trim()))
		{
		userDescription_text.setText(personal.getDescription().trim());//签名
		}
		}
		
		else if(personal!=null && personal.getDescription()!=null && !"".equals(personal.getDescription().trim()))
	   {
		userDescription_text.setText(personal.getDescription().trim());//签名
		
		}


		// On the viewer's own profile the distance reads "0.00" and the follow, unfollow and
		// letter buttons are hidden.
		if(currentUserID!= null && currentUserID.equals(viewUserId.toString().trim()))
		{
			userRange_Text.setText("0.00");
			personal_cancel_attention_button.setVisibility(View.GONE);
			personal_attention_button.setVisibility(View.INVISIBLE);	
			personal_letter_button.setVisibility(View.INVISIBLE);
		
			
		}else{
			// Without a range the text reads "未知" and the km unit is hidden.
			if(personal.getRange() != null){
				userRange_Text.setText(StringUtils.getRangeKM(personal.getRange()));		
			}else{
				userRange_Text.setText("未知");
				rangeKM.setVisibility(View.GONE);
			}
			
			// Attention "1" shows the unfollow button and "0" shows follow. Any other value leaves
			// both buttons as the layout set them.
			if(personal.getAttention() != null && "1".equals(personal.getAttention())){//已经关注
				personal_cancel_attention_button.setVisibility(View.VISIBLE);
				personal_attention_button.setVisibility(View.GONE);
			}
			else if(personal.getAttention() != null && "0".equals(personal.getAttention())){//没有关注
				personal_cancel_attention_button.setVisibility(View.GONE);
				personal_attention_button.setVisibility(View.VISIBLE);
			}
		}

	}
	
	// 监听点击事件.
	private class OnClickEventListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Every view in initComponent shares this dispatch, keyed on view id.
			switch (v.getId()) {
			case R.id.iconUserHeader:// 用户头像.
				
				try{
					// Opens the avatar in the photo viewer at serverPath plus the header path. A
					// null profile or a null path does nothing.
					if(personalDetail!=null &&personalDetail.getHeaderUrl() !=null){
						String headUrl = personalDetail.getHeaderUrl();
						startActivity(new Intent(context,ApplicationContext.DESPLAYPHOTO_ACTIVITY_PATH)
						.putExtra("photo_path", (serverPath + headUrl )));
						}
				}catch(Exception e){
					e.printStackTrace();
					Toast.makeText(context, "头像照片是空的！", Toast.LENGTH_SHORT).show();
				}
				
				break;
			case R.id.photo1:// 显示第一张照片.
				// Works only after the handler has shown the first photo. The viewer gets the same
				// URL that the download thread used.
				if (photo1Flag) {
					try{
						if(personalDetail!=null &&personalDetail.getAlbum() !=null &&personalDetail.getAlbum()[0]!=null){
							imageJsonObj = personalDetail.getAlbum()[0];
							startActivity(new Intent(context,ApplicationContext.DESPLAYPHOTO_ACTIVITY_PATH)
							.putExtra("photo_path", (serverPath + imageJsonObj.getImgPath() )));
							}
					}catch(Exception e){
						e.printStackTrace();
						Toast.makeText(context, "第一张照片是空的！", Toast.LENGTH_SHORT).show();
						
					}
				}

				break;
			case R.id.photo2:// 显示第2张照片.
				if (photo2Flag) {
					try{
						if(personalDetail!=null &&personalDetail.getAlbum() !=null &&personalDetail.getAlbum()[1]!=null){
							imageJsonObj = personalDetail.getAlbum()[1];
							startActivity(new Intent(context,ApplicationContext.DESPLAYPHOTO_ACTIVITY_PATH)
							.putExtra("photo_path", (serverPath + imageJsonObj.getImgPath() )));
							}
					}catch(Exception e){
						e.printStackTrace();
						Toast.makeText(context, "第二张照片是空的！", Toast.LENGTH_SHORT).show();
						
					}
				}

				break;
			case R.id.photo3:// 显示第3张照片.
				if (photo3Flag) {
					try{
						if(personalDetail!=null &&personalDetail.getAlbum() !=null &&personalDetail.getAlbum()[2]!=null){
							imageJsonObj = personalDetail.getAlbum()[2];
							startActivity(new Intent(context,ApplicationContext.DESPLAYPHOTO_ACTIVITY_PATH)
							.putExtra("photo_path", (serverPath + imageJsonObj.getImgPath() )));
							}
					}catch(Exception e){
						e.printStackTrace();
						Toast.makeText(context, "第三张照片是空的！", Toast.LENGTH_SHORT).show();
						
					}
				}
				break;
			case R.id.personal_cancel_attention_button://取消关注
				// Without a network both follow buttons call finish directly, which skips
				// exitCurrentActivity and its setResult.
				if(!checkNetWorkState())
					finish();
				else				   
					cancelAttentionPersonal();	
								
				break;
			case R.id.personal_attention_button://关注
				if(!checkNetWorkState())
					finish();
				else				   
					addAttentionPersonal();
					
				break;
			case R.id.personal_letter_button://私信
				// viewUserId is unboxed for the comparison. The id reaches the chat screen as an
				// Integer extra named "receiverId".
				if(viewUserId == 0){
					Toast.makeText(context, "此用户无效！", Toast.LENGTH_SHORT).show();
					return;
				}else{
					startActivity(new Intent(context, ApplicationContext.CHATP2PACTIVITY_PATH).putExtra("receiverId", viewUserId));
			    }

				break;
			case R.id.top_bar_left_button:// 返回前一个页面.
				exitCurrentActivity();
				break;
				
			case R.id.top_bar_right_button:// 返回主页面..
				exitCurrentActivity();				
				break;

			default:
				break;
			}
		}
	}
	/**
	 * Every path that leaves through here returns ifClickAttention to the caller through
	 * setResult. The bitmaps are recycled only after the views holding them have let go of them.
	 */
	private void exitCurrentActivity(){
		// Fields are cleared so that callbacks arriving later find null views. The handler's null
		// checks on the photo views rely on this.
		progressDialog = null;
		context = null;
		resource = null;
		serverPath = null;// 服务器地址.
		
		personalDetail = null;	
		lastLoginTime_Text = null;//最近到访时间text
		lastLoginAddress_Text = null;// 到访信息.
		personalDetail = null;
		personal_tag = null;//个人标签
		// The bitmaps are recycled below, so the photos let go of them first.
		if (photo1 != null) {
			photo1.setImageDrawable(null);
			photo2.setImageDrawable(null);
			photo3.setImageDrawable(null);
		}
		photo1 = null;//第一张照片
		photo2 = null;//第二张照片	
		photo3 = null;//第三张照片
		
		iconUserHeader = null;//用户头像	
		userNickName_Text = null;//用户的昵称
		userSex_Text = null;//用户的性别
	
		userIfOnline_Text = null;//用户是否在线
		userRange_Text = null;//距离
		userAttentionIndex_Text = null;//关注指数
		userFans_num_Text = null;//粉丝数量
		userDescription_text = null;//签名
		
		personal_cancel_attention_button = null;//取消关注
		
		personal_attention_button = null;//关注
		
		personal_letter_button = null;//给TA发信	
		imageJsonObj = null;
		
		if(bitmap1!=null)
		{
			bitmap1.recycle();
			bitmap1=null;
		}
		if(bitmap2!=null)
		{
			bitmap2.recycle();
			bitmap2=null;
		}
		if(bitmap3!=null)
		{
			bitmap3.recycle();
			bitmap3=null;
		}
		
		 // The caller receives 0 after a follow or no action, and 1 after an unfollow.
		 setResult(ifClickAttention);
		 finish() ;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		   // Back runs the exit cleanup and sets the result before super handles the key.
		   if(keyCode == KeyEvent.KEYCODE_BACK){
			   exitCurrentActivity(); 
		   }
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Can be called more than once: the null check and the reset make later calls do nothing.
	 */
	private void dismissProgressDialog(){
		if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	//转成整形
	private int getSumAttention(){
		// Parses the profile's follow count, trimmed, so " 7 " gives 7. A missing profile or a
		// blank or non-numeric value gives 0.
		int sumAttention = 0;
		try{
			if (personalDetail != null && personalDetail.getAttentionNum() != null && !"".equals(personalDetail.getAttentionNum().trim())) {
				 sumAttention = Integer.parseInt(personalDetail.getAttentionNum().trim());
			}
		}catch (Exception e) {}
		return sumAttention ;
	}
	
	private int getSumFans(){
		// Same parse for fans: "12" gives 12, while "" or "abc" give 0. Both follow handlers build
		// their new counts on this value.
		int sumFans = 0;
		try{
			if (personalDetail != null && personalDetail.getFansNum() != null && !"".equals(personalDetail.getFansNum().trim())) {
				 sumFans = Integer.parseInt(personalDetail.getFansNum().trim());
			}
		}catch (Exception e) {}
		return sumFans ;
	}
}
