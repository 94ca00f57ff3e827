/*
 * Builds a centred loading footer, a spinner followed by the text "加载中...", inside a LinearLayout
 * that the caller supplies. A single lazily created instance is shared, and every call reuses its
 * two layout-param objects.
 */
package com.melroto.coushou.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * footView工具类
 */
public class FootViewUtil {

	private static FootViewUtil instance = null;

	private FootViewUtil() {
	};

	public static FootViewUtil getInstance() {
		if (instance == null) {
			instance = new FootViewUtil();
		}
		return instance;
	}

	/**
	 * Wrap-content params used for the spinner and for the row itself; the same object is passed
	 * to addView on every call.
	 */
	private LinearLayout.LayoutParams WClayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	private LinearLayout.LayoutParams FFlayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	/**
	 * 加载数据 初始化状态
	 */
	public void initProgressBar(Context context, LinearLayout loadingLayout) {
		// 创建一个LinearLayout
		LinearLayout layout1 = new LinearLayout(context);
		layout1.setOrientation(LinearLayout.HORIZONTAL);

		// 创建一个ProgressBar
		ProgressBar progressBar = new ProgressBar(context);
		// The 15-pixel right padding separates the spinner from the text beside it.
		progressBar.setPadding(0, 0, 15, 0);
		layout1.addView(progressBar, WClayoutParams);

		// 创建一个TextView
		TextView textView1 = new TextView(context);
		textView1.setText("加载中...");
		textView1.setGravity(Gravity.CENTER_VERTICAL);
		layout1.addView(textView1, FFlayoutParams);
		// 将控件添加到LinearLayout
		layout1.setGravity(Gravity.CENTER);
		// Each call appends a new row, so calling twice on one layout shows two footers.
		loadingLayout.addView(layout1, WClayoutParams);

		loadingLayout.setGravity(Gravity.CENTER);
	}

}
