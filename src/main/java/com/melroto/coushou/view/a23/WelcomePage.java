/*
 * Shows the welcome layout, clears the app's notifications and records the current time. After a
 * delay it routes to the next screen based on stored credentials and first-login status.
 */
package com.melroto.coushou.view.a23;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.melroto.coushou.R;
import com.melroto.coushou.common.ApplicationContext;
import com.melroto.coushou.util.LogUtil;
import com.melroto.coushou.util.SharedPreferencesUtil;

public class WelcomePage extends BaseActivity {
	
	private String emailStr;
	
	private String pwdStr;
	
	private SharedPreferences sf;
	//从配置文件读取欢迎界面显示时间
	private int welcomepage_display_timelength = 1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		
		// Either value is null when nothing was saved; both must be non-empty to skip the login
		// screen.
		sf = getSharedPreferences("userInfo",MODE_PRIVATE);
		emailStr = sf.getString("email", null);
		pwdStr = sf.getString("password", null);
		NotificationManager notifyMng = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		notifyMng.cancelAll();
		
		//设置当前是否首次登陆
		SharedPreferencesUtil.setCurrentTime(this);
		
		toMainActivity();
	}
	
	private void toMainActivity() {		
		try {
			// The resource holds seconds; if it is not an integer, the default of 1 second is
			// kept.
			welcomepage_display_timelength = Integer.parseInt(getResources().getString(R.string.welcomepage_display_timelength));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		new Thread(new Runnable() {
			
			public void run() {
				try {
					// Sleeps on a worker thread so the UI thread stays free; a resource value of
					// 3, for example, waits 3000 ms.
					Thread.sleep(welcomepage_display_timelength * 1000);
					// Left with the back key before the delay ended: open nothing.
					if (isFinishing()) {
						return;
					}
					
					LogUtil.debug("**&%^&*$%^$*$*%*&^%^&ApplicationContext.isFirstLogin"+ApplicationContext.isFirstLogin);
					//首次登陆跳转到导航界面
					if(!SharedPreferencesUtil.getFirstLoginStatus(WelcomePage.this)){
						if (emailStr != null && !"".equals(emailStr) && pwdStr != null && !"".equals(pwdStr)) {
							startActivity(new Intent(getApplicationContext(), PageIndexActivity.class));
							finish();
						} else {
							startActivity(new Intent(getApplicationContext(), LoginActivity.class));
							finish();
						}
					}else {
						if (emailStr != null && !"".equals(emailStr) && pwdStr != null && !"".equals(pwdStr)) {
							startActivity(new Intent(getApplicationContext(), MainTabActivity.class));
							finish();
						} else {
							startActivity(new Intent(getApplicationContext(), LoginActivity.class));
							finish();
						}
						
					}
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

}
