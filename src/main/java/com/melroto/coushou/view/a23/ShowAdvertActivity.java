/*
 * Shows an advertisement page in a WebView, with a back button in the top bar. onCreate loads the
 * "advertUrl" extra only when it has an http or https scheme and otherwise leaves a white page.
 * Links then open inside the same view. HelloWebViewClient shows a cancelable progress dialog
 * while each page loads and dismisses it when loading finishes or fails. onDestroy tears down the
 * dialog and the WebView.
 */
package com.melroto.coushou.view.a23;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.melroto.coushou.util.LogUtil;

public class ShowAdvertActivity extends Activity implements android.view.View.OnClickListener{

	private WebView wv=null;   //显示webview的

	private WebSettings ws=null;   //管理webview 的
	private String urlConnection, advertUrl;
	private Button rightBtn,leftBtn;
	private TextView title;
	private Context context;  
	private ProgressDialog loginDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so both calls come first.
		this.requestWindowFeature(Window.FEATURE_PROGRESS);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_advert);
		advertUrl = getIntent().getStringExtra("advertUrl");
		urlConnection = this.getResources().getString(R.string.urlConnection);
		wv = (WebView) findViewById(R.id.wv1);
		context = this;
		leftBtn=(Button)findViewById(R.id.top_bar_left_button);
		leftBtn.setText(R.string.back_txt);
		leftBtn.setOnClickListener(this);
		rightBtn=(Button)findViewById(R.id.top_bar_right_button);
		rightBtn.setVisibility(View.INVISIBLE);
		title=(TextView)findViewById(R.id.top_bar_center_text);

		ws = wv.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setAllowFileAccess(true);// 设置可以访问文件
		ws.setBuiltInZoomControls(true);// 设置出现缩放工具
		ws.setSupportZoom(true);// 设置支持缩放
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		if(advertUrl == null || "".equals(advertUrl) || !isWebUrl(advertUrl)){
			wv.setBackgroundColor(getResources().getColor(R.color.white));
		} else {
			wv.loadUrl(advertUrl + "?");   
			wv.setWebViewClient(new HelloWebViewClient());
		}
	}

	private static boolean isWebUrl(String url) {
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	public void onClick(View v) {
		switch(v.getId()){
		case R.id.top_bar_left_button:
			exitRegisteActivity();
			break;
		}
	}

	/**
	 * finish当前页
	 */
	private void exitRegisteActivity() {
		// The back button only finishes; the WebView itself is released in onDestroy.
		this.context = null;
		this.finish();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key steps back through WebView history first. Once there is no history left,
		// the default handling closes the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class HelloWebViewClient extends WebViewClient { 

		@Override  
		public void onPageStarted(WebView view, String url,  Bitmap favicon) {  
			super.onPageStarted(view, url, favicon);  
			// 正在载入网页; a redirect starts again, so the earlier dialog goes first
			if(loginDialog != null){
				loginDialog.dismiss();
			}
			// The dialog uses the activity stored in context during onCreate.
			loginDialog = new ProgressDialog(context);
			loginDialog.setTitle(null);
			loginDialog.setMessage("数据加载中...,请稍候！" );
			loginDialog.setCancelable(true);
			loginDialog.show();
		} 

		@Override  
		public boolean shouldOverrideUrlLoading(WebView view, String url) {// 使用当前WebView载入比如某个页面的链接网址
			// Every link is loaded into this same WebView, and returning true reports it as
			// handled, so navigation builds the history that the back key walks.
			view.loadUrl(url);      
			return true;   
		}

		@Override  
		public void onPageFinished(WebView view, String url) { //页面载入完成
			LogUtil.debug("------------广告finish");
			super.onPageFinished(view, url);
			if(loginDialog != null){
				loginDialog.dismiss();
				loginDialog = null;
			}
		}  

		@Override  
		public void onReceivedError(WebView view, int errorCode,   
				String description, String failingUrl) {// 报告错误信息
			super.onReceivedError(view, errorCode, description, failingUrl);  
			if(loginDialog != null){
				// The dialog is dismissed but the reference is kept; onPageStarted and onDestroy
				// both dismiss any non-null reference they find.
				loginDialog.dismiss();
			}
		}
	}  

	@Override
	protected void onDestroy() {
		// Passing true also clears the disk cache. The WebView is destroyed before
		// super.onDestroy, and a page still loading leaves no dialog behind.
		if(loginDialog != null){
			loginDialog.dismiss();
		}
		wv.clearCache(true);
		wv.clearView();
		wv.destroy();
		super.onDestroy();
	}

}
