/*
 * Wraps an AbsListView in a vertical layout with a hidden header above it, and turns a downward
 * drag at the top of the list into a refresh request. onInterceptTouchEvent decides when a drag
 * becomes a pull and then takes the gesture away from the list. onTouchEvent updates the header
 * text while dragging and, on a release past the threshold, enters the refreshing state and calls
 * the listener. The header stays visible and further pulls are refused until onRefreshComplete is
 * called.
 */
package com.melroto.coushou.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melroto.coushou.R;

/**
 * 下拉刷新控件：列表在顶部时向下拉，显示头部提示，拉过一定距离后松开即刷新
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	public static interface OnRefreshListener {
		public void onRefresh();
	}

	protected T refreshableView;
	private View header;
	private TextView headerText;
	private float downY;
	private boolean pulling = false;
	private boolean refreshing = false;
	private OnRefreshListener onRefreshListener;

	protected PullToRefreshBase(Context context, AttributeSet attrs, int headerLayout, int hintId) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		// The header is inflated without attaching and then added at index 0, so it always sits
		// above the list; subclasses rely on this child order.
		header = LayoutInflater.from(context).inflate(headerLayout, this, false);
		headerText = (TextView) header.findViewById(hintId);
		header.setVisibility(View.GONE);
		addView(header, 0);
		refreshableView = createRefreshableView(context, attrs);
		// When the subclass returns null, refreshableView stays null and pulling is disabled until
		// the subclass assigns it.
		if (refreshableView != null) {
			addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * 创建被刷新的列表；返回null时由布局中的子控件充当
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(View.GONE);
	}

	private boolean isReadyForPull() {
		// Pulling is allowed only when no refresh is running and the list shows its first item
		// without that row's top scrolled above the edge. An empty list also counts as ready.
		return !refreshing && refreshableView != null && refreshableView.getFirstVisiblePosition() == 0
				&& (refreshableView.getChildCount() == 0 || refreshableView.getChildAt(0).getTop() >= 0);
	}

	private boolean pullFarEnough(MotionEvent event) {
		// The threshold is 60 dp converted to pixels, for example 120 px at density 2.0, measured
		// from the ACTION_DOWN position.
		return event.getY() - downY > header.getResources().getDisplayMetrics().density * 60;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			// Each new gesture clears the pull state before it is decided again.
			pulling = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && event.getY() > downY && isReadyForPull()) {
			pulling = true;
		}
		// Returning true makes the framework send the rest of the gesture to onTouchEvent and a
		// cancel event to the list.
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!pulling) {
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			header.setVisibility(View.VISIBLE);
			headerText.setText(pullFarEnough(event) ? R.string.refresh_release_text : R.string.refresh_down_text);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			pulling = false;
			// A cancel, or a release short of the threshold, hides the header without refreshing.
			if (event.getAction() == MotionEvent.ACTION_UP && pullFarEnough(event)) {
				refreshing = true;
				headerText.setText(R.string.refresh);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			} else {
				header.setVisibility(View.GONE);
			}
		}
		return true;
	}
}
