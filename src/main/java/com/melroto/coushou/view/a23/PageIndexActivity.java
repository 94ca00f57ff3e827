/*
 * Walks a first-login user through ViewFlipper pages, one page per tap, then opens the main tabs.
 * A tap advances only while pages remain. OnViewChange runs after each advance and once with 0 at
 * creation, which shows the start button on the last page and hides it elsewhere; INVISIBLE keeps
 * the button's layout space. The start button saves the first-login flag, starts MainTabActivity
 * and finishes this screen.
 */
package com.melroto.coushou.view.a23;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.melroto.coushou.util.SharedPreferencesUtil;

/**
 * 首次登录导航界面：点击翻页，最后一页点开始进入主界面
 */
public class PageIndexActivity extends BaseActivity implements OnViewChangeListener {
	private ViewFlipper pages;
	private Button startBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_index);
		pages = (ViewFlipper) findViewById(R.id.ScrollLayout);
		startBtn = (Button) findViewById(R.id.startBtn);
		pages.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check stops at the last child because ViewFlipper.showNext would wrap back
				// to the first page. On the last page a tap does nothing, and only the start
				// button leads on.
				if (pages.getDisplayedChild() < pages.getChildCount() - 1) {
					pages.showNext();
					OnViewChange(pages.getDisplayedChild());
				}
			}
		});
		startBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 导航只显示一次
				SharedPreferencesUtil.saveFirstLoginStatus(PageIndexActivity.this, true);
				startActivity(new Intent(PageIndexActivity.this, MainTabActivity.class));
				finish();
			}
		});
		OnViewChange(0);
	}

	@Override
	public void OnViewChange(int page) {
		startBtn.setVisibility(page == pages.getChildCount() - 1 ? View.VISIBLE : View.INVISIBLE);
	}
}
