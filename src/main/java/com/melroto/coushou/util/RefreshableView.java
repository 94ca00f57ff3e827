/*
 * Uses a ListView declared in the layout instead of creating one, and adapts RefreshListener
 * callbacks onto the base refresh listener.
 */
package com.melroto.coushou.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.melroto.coushou.R;

/**
 * 可下拉刷新的列表外层，布局中的ListView为其子控件
 */
public class RefreshableView extends PullToRefreshBase<ListView> {

	public interface RefreshListener {
		public void onRefresh(RefreshableView view);
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.refresh_top_item, R.id.refresh_hint);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The base constructor has already added the header at index 0, so the first child from
		// the layout lands at index 1 and must be a ListView.
		refreshableView = (ListView) getChildAt(1);
	}

	public void setRefreshListener(final RefreshListener listener) {
		// Replaces any listener set earlier; the callback receives this view so it can call
		// finishRefresh.
		setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				listener.onRefresh(RefreshableView.this);
			}
		});
	}

	public void finishRefresh() {
		onRefreshComplete();
	}
}
