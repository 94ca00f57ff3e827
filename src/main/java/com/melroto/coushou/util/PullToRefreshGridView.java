/*
 * Supplies a GridView as the pull-to-refresh target. Callers can insert an extra view between the
 * header and the grid and attach a scroll listener to the grid.
 */
package com.melroto.coushou.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.melroto.coushou.R;

/**
 * 可下拉刷新的网格，网格上方可加一条广告栏
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	private View advView;

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.pull_to_refresh_header, R.id.pull_to_refresh_text);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		return new InternalGridView(context, attrs);
	}

	/**
	 * 在网格上方加入广告栏
	 */
	public void addAdvView(View view) {
		advView = view;
		// Index 1 places the view below the header at index 0 and pushes the grid down to index 2.
		addView(view, 1);
	}

	public View getAdvView() {
		return advView;
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		refreshableView.setOnScrollListener(listener);
	}

	class InternalGridView extends GridView implements EmptyViewMethodAccessor {

		public InternalGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			// Routes empty-view handling straight to GridView.setEmptyView.
			super.setEmptyView(emptyView);
		}
	}
}
