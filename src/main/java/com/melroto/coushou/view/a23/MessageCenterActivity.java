/*
 * Hosts the private-letter and system-message screens as two tabs; the built-in tab bar is hidden
 * and replaced by two text labels. Showing a tab sets the push tag and current activity in
 * ApplicationContext so notifications go to that page. Pausing hands both back to the main screen,
 * and resuming reapplies the current tab.
 */
package com.melroto.coushou.view.a23;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.melroto.coushou.common.ApplicationContext;

/**
 * 消息中心：私信与系统消息两个子页
 */
public class MessageCenterActivity extends TabActivity implements View.OnClickListener {
	private TabHost mHost;
	private TextView txtPersonalMsg;
	private TextView txtMessageCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_center);
		mHost = getTabHost();
		mHost.addTab(mHost.newTabSpec("letter").setIndicator("letter")
				.setContent(new Intent(this, ApplicationContext.PERSONAL_LETTER_PATH)));
		mHost.addTab(mHost.newTabSpec("system").setIndicator("system")
				.setContent(new Intent(this, ApplicationContext.SYSTEM_INFORMATION_PATH)));
		// Tabs are switched only through the labels, which call showTab.
		mHost.getTabWidget().setVisibility(View.GONE);
		txtPersonalMsg = (TextView) findViewById(R.id.txt_pernal_msg);
		txtPersonalMsg.setOnClickListener(this);
		txtMessageCenter = (TextView) findViewById(R.id.txt_message_center);
		txtMessageCenter.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showTab(mHost.getCurrentTab());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 离开消息中心后，推送回到主界面处理
		ApplicationContext.setCurrentTag(ApplicationContext.NOTIFY_MAIN);
		ApplicationContext.setCurrentActivity(ApplicationContext.getMainTabAct());
	}

	@Override
	public void onClick(View v) {
		// Index 0 is the letter tab and index 1 the system tab, matching the order of the addTab
		// calls; any view other than the letter label selects tab 1.
		showTab(v.getId() == R.id.txt_pernal_msg ? 0 : 1);
	}

	/**
	 * 切换子页，并记录当前界面供推送使用：1私信 2系统消息
	 */
	private void showTab(int index) {
		mHost.setCurrentTab(index);
		txtPersonalMsg.setTextColor(index == 0 ? Color.WHITE : Color.GRAY);
		txtMessageCenter.setTextColor(index == 1 ? Color.WHITE : Color.GRAY);
		ApplicationContext.setCurrentTag(index == 0 ? ApplicationContext.NOTIFY_LETTER : ApplicationContext.NOTIFY_MSG);
		// getCurrentActivity returns the activity of the tab that was just selected.
		ApplicationContext.setCurrentActivity(getCurrentActivity());
	}
}
