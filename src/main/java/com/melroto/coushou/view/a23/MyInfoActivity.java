/*
 * Shows the logged-in user's profile (photo, nickname, age, sex icon, description, follow and fan
 * counts) from locally stored user info, and sends taps to the edit, photo, password and about
 * screens. loadUserInfo fills the fields on creation, again in every onResume, and after matching
 * child results. setView starts a background task that loads the header image or falls back to a
 * default picture chosen by sex. Logout starts a server request and deletes the user's local
 * folder; if the request does not report failure, stored user info is cleared and the process is
 * killed. The back key also ends the process after a confirmation.
 */
package com.melroto.coushou.view.a23;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melroto.coushou.R;
import com.melroto.coushou.common.ApplicationContext;
import com.melroto.coushou.common.AsyncImageLoader;
import com.melroto.coushou.manager.UserManager;
import com.melroto.coushou.model.UserBean;
import com.melroto.coushou.util.HttpClientUtil;
import com.melroto.coushou.util.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.elderen.client.coushou.ServiceManager;

/**
 * 我的资料类
 * 
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set in initComponent and set to null again just before the activity finishes.
	 */
	private Context context;	
	
	private TextView title;
	private Button leftBtn;
	private Button rightBtn;
	private ImageView myPhoto;//个人照片
	private TextView nickName;//昵称
	private TextView age;//年龄	
	private ImageView sex;//性别	
	private TextView introContent;//个性简介
	private TextView attentionNum;//关注数量
	private TextView fansNum;//粉丝数量
	
	private ImageView myInfo;//我的资料编辑
	private ImageView editMyPhoto;//编辑我的相册
	private ImageView editPwd;//修改密码
	private ImageView about;//关于
	
	private AsyncImageLoader asyncImgLoader;	
	//默认头像图片设置
	private Drawable drawableMale,drawableFamale;	
	
	private String urlConn;
	/**
	 * Prefix joined in front of the user's header URL when the photo is loaded.
	 */
	private String imgConn;
	
	private ProgressDialog progressDialog;
	
	private String appTagId;//渠道ID
	private String  nickNameStr;
	private String  pwdStr;
	/**
	 * Read from preferences in onCreate, then read again from SharedPreferencesUtil before the
	 * logout request is sent.
	 */
	private String  userIdStr;

	private Calendar c = null;	
	
	/**
	 * Replaced each time loadUserInfo runs, and setAge writes the age worked out from the birthday
	 * back into this bean.
	 */
	private UserBean currentUser = new UserBean();
	
	private int currentYear = 0; 
	private int intAge = 0;
	private UserManager userManager;

	//=======================界面初始化时调用=========================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_info);
		
		//读取登录信息
		SharedPreferences sf = getSharedPreferences("userInfo", MODE_PRIVATE);
		userIdStr = sf.getString("userId", "");
		nickNameStr = sf.getString("nickName", "");
		pwdStr = sf.getString("password", "");
		
		urlConn = getResources().getString(R.string.urlConnection);
		imgConn = getResources().getString(R.string.imageUrlConnection);
		
		initComponent();//初始化组件
	    initData();//初始化数据
	}

    /**
     * Binds every view and registers this activity as click listener for the photo, the four menu
     * icons and the top-right logout button.
     */
    private void initComponent() {
		context = this;
		
		leftBtn = (Button) findViewById(R.id.top_bar_left_button);
  	    leftBtn.setVisibility(View.INVISIBLE);
		
		rightBtn = (Button) findViewById(R.id.top_bar_right_button);
		rightBtn.setBackgroundResource(R.drawable.exit_btn_selector);
		rightBtn.setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.top_bar_center_text);
		title.setBackgroundResource(R.drawable.title_setting);
		
		myPhoto = (ImageView)findViewById(R.id.view_my_info_photo);		
		nickName = (TextView)findViewById(R.id.view_nickName);		
		age= (TextView)findViewById(R.id.view_age);	
		sex= (ImageView)findViewById(R.id.view_my_info_sex);
		introContent= (TextView)findViewById(R.id.view_intro_content);
		// Keeps the description to two lines so the menu below it stays in place.
		introContent.setMaxLines(2);
		attentionNum = (TextView)findViewById(R.id.view_attentionNum);
		fansNum = (TextView)findViewById(R.id.view_fansNum);
		
		myInfo = (ImageView)findViewById(R.id.myinfo_edit_myinfo1);
		editMyPhoto = (ImageView)findViewById(R.id.myinfo_edit_myphoto1);
		editPwd = (ImageView)findViewById(R.id.myinfo_edit_pwd1);
		about = (ImageView)findViewById(R.id.myinfo_edit_about1);
		
		myPhoto.setOnClickListener(this);
		editPwd.setOnClickListener(this);
		myInfo.setOnClickListener(this);
		about.setOnClickListener(this);		
		editMyPhoto.setOnClickListener(this);
	}
    
    /**
	 * 初始化数据
	 */
	private void initData() {		
		// Uses the resources below, so it must run after initComponent has set context and the
		// views.
		currentUser = SharedPreferencesUtil.getCurrentUserInfo(this);// 获取当前用户
		
	    asyncImgLoader = new AsyncImageLoader();
	    
	    drawableMale = context.getResources().getDrawable(R.drawable.default_male);
	    drawableFamale = context.getResources().getDrawable(R.drawable.default_famale);
		
	    // Replaces currentUser, so the age check that follows sees any age loadUserInfo worked out
	    // from the birthday.
	    this.loadUserInfo();
	    
        userManager=UserManager.getInstance();
        
        // A stored age wins here; otherwise the age comes from the first four characters of the
        // birthday (the year) taken from the current year, and with neither field it shows "99岁".
        if(currentUser.getAge() != null&&!"".equals(currentUser.getAge().trim())){
        	age.setText(currentUser.getAge()+"岁");
        }else{
        	if(currentUser.getBirthday() != null&&!"".equals(currentUser.getBirthday().trim())){
	        	String birthday = currentUser.getBirthday();        	
	        	String birthStr = null;		
	    		try {			
	    			birthStr = birthday.substring(0, 4);
	    		} catch (Exception e) {
					e.fillInStackTrace();
				}        		
	    		c = Calendar.getInstance();
	    		currentYear = c.get(Calendar.YEAR);  	
	    		int getYear = Integer.parseInt(birthStr);
	    		intAge = currentYear-getYear;
	    		age.setText(intAge+"岁");
	    		currentUser.setAge(String.valueOf(intAge));
        	}else{
        		age.setText("99岁");
        	}        	
        }
	}
	

	@Override
	public void onClick(View v) {
		Intent it = null;
		Intent it1 = null;
		Intent it2 = null;
		Intent it3 = null;
		Intent it4 = null;
		switch (v.getId()) {
		case R.id.myinfo_edit_myinfo1:
			it2 = new Intent();
			it2.setClass(context,MyInfoEditInfoActivity.class);
			// Request code 17 is checked in onActivityResult, and the profile reloads only when
			// the child also returns 17.
			startActivityForResult(it2,17);			
	  		break;
		case R.id.myinfo_edit_myphoto1:
			it3 = new Intent();
			it3.setClass(context,MyInfoEditPhotoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("userId",userIdStr);
	  		it3.putExtras(bundle);	
			// Codes 18 and 19 both open the photo editor with the userId; they differ only in
			// which view was tapped.
			startActivityForResult(it3,18);			
			break;
		case R.id.myinfo_edit_pwd1:
			it = new Intent();		
			// Read again at click time so that a password changed since onCreate is the one passed
			// on.
			pwdStr = getSharedPreferences("userInfo", MODE_PRIVATE).getString("password", "");
			it.putExtra("password", pwdStr);
			it.setClass(context,EditPasswordActivity.class);
			startActivity(it);	
			break;
		case R.id.myinfo_edit_about1:
			it1 = new Intent();
			it1.setClass(context,AboutActivity.class);
			startActivity(it1);	
			break;
		case R.id.top_bar_right_button:
			
			String messageString = " 确定要注销吗? ";
			AlertDialog.Builder quiteBuilder = new AlertDialog.Builder(this);
			quiteBuilder.setTitle("友情提示");
			quiteBuilder.setMessage(messageString);
			quiteBuilder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// Runs only after the user confirms; cancel just closes the dialog.
							clearUserInfo();		
						}
					});
			quiteBuilder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			quiteBuilder.show();
			
			break;
		case R.id.view_my_info_photo:
			it4 = new Intent();
			it4.setClass(context,MyInfoEditPhotoActivity.class);
			
			Bundle bundle1 = new Bundle();
			bundle1.putString("userId",this.userIdStr);
			it4.putExtras(bundle1);			
			startActivityForResult(it4,19);		
			break;
		}
	}

	private void clearUserInfo() {
		
		// The request runs in the background, and the steps below go on at once without waiting
		// for its result.
		new uploadUserStateTast().execute(0);
		
		this.showUserInfo();
		//删除用户本地文件
		String userPhotoUrl = Environment.getExternalStorageDirectory().getPath()+"/MELROTO/USER/"+this.userIdStr+"/";
		File file = new File(userPhotoUrl);
		if (file != null&& file.exists()) {
			try {
				Runtime.getRuntime().exec("rm -r " + file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		//注销后消息推送的逻辑处理
		if(ApplicationContext.getAttribute("mService") != null){
			ServiceManager sm = (ServiceManager)ApplicationContext.getAttribute("mService");
			sm.stopService(serviceName);
		}
		Intent intent = new Intent();
		intent.putExtra("isClose", "1");
		// Result code 100 with isClose "1" tells the calling screen that logout took place.
		setResult(100, intent);
	}

	/**
	 * 加载用户信息
	 */
	public void loadUserInfo() {	
		
		// Shows nothing more when the stored user is null; the fields keep their earlier values.
		currentUser =SharedPreferencesUtil.getCurrentUserInfo(context);
		if (currentUser != null) {
			
			this.setView();
			
			nickName.setText(currentUser.getNickName()); 
			
			// When the stored age is set and not "0", a non-blank birthday still wins and the age
			// is worked out again; the stored age is shown only when there is no birthday.
			if(currentUser.getAge() != null&&!"".equals(currentUser.getAge().trim())&&!"0".equals(currentUser.getAge().trim())){
				
				if(currentUser.getBirthday() != null&&!"".equals(currentUser.getBirthday().trim())){
		        	String birthday = currentUser.getBirthday();        	
		        	String birthStr = null;		
		    		try {			
		    			// If the birthday is too short or its first four characters are not a
		    			// number, the exception is caught and the age text stays as it was.
		    			birthStr = birthday.substring(0, 4);		    			
		    			c = Calendar.getInstance();
		    			currentYear = c.get(Calendar.YEAR);  	
			    		int getYear = Integer.parseInt(birthStr);
			    		intAge = currentYear - getYear;
			    		age.setText(intAge+"岁");
			    		currentUser.setAge(String.valueOf(intAge));
		    		} catch (Exception e) {
						e.fillInStackTrace();
					}        		
		    		
	        	}else{
	        		age.setText(currentUser.getAge()+"岁");
	        	}
		        	
			}else{				
				if(currentUser.getBirthday() != null&&!"".equals(currentUser.getBirthday().trim())){
		        	String birthday = currentUser.getBirthday();        	
		        	String birthStr = null;		
		    		try {			
		    			birthStr = birthday.substring(0, 4);
		    			c = Calendar.getInstance();
		    			currentYear = c.get(Calendar.YEAR);  	
			    		int getYear = Integer.parseInt(birthStr);
			    		intAge = currentYear-getYear;
			    		age.setText(intAge+"岁");
			    		currentUser.setAge(String.valueOf(intAge));
		    		} catch (Exception e) {
						e.fillInStackTrace();
					}        		
		    		
	        	}else{
	        		// With no usable age and no birthday, "99岁" is shown.
	        		age.setText("99岁");
	        	}
			}
			
			String mSex  = currentUser.getSex();
			// Any sex value other than "女", even null, shows the male icon.
			if("男".equals(mSex)){
				sex.setImageResource(R.drawable.sex_male);
			}else if("女".equals(mSex)){
				sex.setImageResource(R.drawable.sex_famale);
			}else{
				sex.setImageResource(R.drawable.sex_male);
			}
			
			//用户个性简介
			if (currentUser.getDescription().toString() != null && !"".equals(currentUser.getDescription().toString())) {
				introContent.setText(currentUser.getDescription().toString());
			} else {
				introContent.setText(getResources().getString(R.string.intro_content));
			}
			
			attentionNum.setText(currentUser.getAttentionNum());
			fansNum.setText(currentUser.getFansNum());
						
			
		}
	}
	
	/**
	 * 获取返回值
	 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
    	// Reloads only when the result code equals the request code, so a cancelled child leaves
    	// the view alone until onResume.
    	if(requestCode == 17 && resultCode == 17) {
    		this.loadUserInfo();
    	} else if(requestCode == 18 && resultCode == 18) {
    		this.loadUserInfo();
    	} else if(requestCode == 19 && resultCode == 19) {
    		this.loadUserInfo();
    	}    	
    	super.onActivityResult(requestCode, resultCode, data);
    }
	

   
    /**
	 * 退出当前activity
	 */
	private void exitRegisteActivity(){
		// Same cleanup as exitCurrentActivity, but it only finishes and leaves the process
		// running.
		context=null;
		progressDialog=null;
		finish();
	}

	@Override
	protected void onResume() {
		
		// Also runs right after onCreate, so on first start the profile is loaded twice.
		this.loadUserInfo();
		
		super.onResume();
	}	
	
	private void setView() {
		
        // With no header URL no task starts, and the photo keeps whatever it showed before.
        if (currentUser.getHeaderUrl() != null) {
			
        	new MyLoadImageTask().execute(currentUser.getHeaderUrl().trim(), this.myPhoto);

		}
        
		
	}
	
	/**
	 * Takes the header path and the target ImageView as params[0] and params[1], loads the image
	 * off the main thread, and hands it to onPostExecute.
	 */
	class MyLoadImageTask extends AsyncTask<Object, Void, Drawable> {
    	ImageView imgUserHeader;
		Drawable drawable;
		@Override
		protected Drawable doInBackground(Object... params) {  
			imgUserHeader = (ImageView) params[1];
			drawable = asyncImgLoader.loadDrawable(imgConn + params[0], null);
			// A loaded image is kept only if it is non-null and visible; otherwise a default is
			// chosen by sex.
			if (drawable != null && drawable.isVisible()) {
			}else{
				// Only "男" gets the male default, and every other value gets the female one,
				// unlike the sex icon, where the male icon is the fallback.
				if("男".equals(currentUser.getSex())){
					drawable=drawableMale;
				}else{
					drawable=drawableFamale;
				}	
			}
			return drawable;			
		}		
		@Override
		protected void onPostExecute(Drawable result) {
			// Set as the view's background, not as its image source.
			imgUserHeader.setBackgroundDrawable(result);
			super.onPostExecute(result);
		}
	}
    	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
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
					public void onClick(DialogInterface dialog, int which) {

						// 清除缓存中的地图和图片
						clearLocationPotoes(userIdStr);					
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
	 * Finishes, then kills its own process and calls System.exit, so nothing after these calls
	 * runs and all app state is lost.
	 */
	private void exitCurrentActivity() {
		context = null;
		progressDialog = null;
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	    System.exit(0);
	}
	
	//用户注销
	class uploadUserStateTast extends AsyncTask<Integer, Void, String> {

    	/**
    	 * Holds the raw server reply, or null when the request threw.
    	 */
    	private String result;
    	
		@Override
		protected void onPreExecute() {
			
			// Both values are set here on the UI thread before doInBackground puts them into the
			// request.
			appTagId = getResources().getString(R.string.appTagId);	
			userIdStr = SharedPreferencesUtil.getCurrentUserId(MyInfoActivity.this);
			
			// The progress dialog appears only when a network is present, but the request is sent
			// either way.
			if (checkNetWorkState()) {
				
				progressDialog = new ProgressDialog(MyInfoActivity.this);
				progressDialog.setTitle(null);
				progressDialog.setMessage(getResources().getString(R.string.my_info_delete_userinfo));
				progressDialog.show();
				
				super.onPreExecute();
			}
		}
		
		@Override
		protected String doInBackground(Integer... arg0) {

			String url = ApplicationContext.getActionUrlByResId(context,R.string.clearuser_and_userlogout);
			
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", userIdStr);  
			map.put("appSubclass", appTagId);
			
			try {
				// POST with a 120000 ms (two-minute) timeout; any exception becomes a null result.
				result = HttpClientUtil.getStringByPost(url, map,120000);
			} catch(Exception e) {
				result=null;
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			
			if(progressDialog != null) {
				progressDialog.dismiss();
				progressDialog=null;
			}
			// "0" means the operation failed and "-1" a server error; both only show a toast and
			// keep the user logged in.
			if ("0".equals(result)) {
				showToastInfo(R.string.manipulate_fail,Toast.LENGTH_LONG);
			} else if("-1".equals(result)) {
				showToastInfo(R.string.server_exception,Toast.LENGTH_LONG);
			} else{
				SharedPreferencesUtil.clearUserInfo(MyInfoActivity.this);//清除配置信息
				exitCurrentActivity();
			}
			
			super.onPostExecute(result);
			
		}
		
		
	}

}
