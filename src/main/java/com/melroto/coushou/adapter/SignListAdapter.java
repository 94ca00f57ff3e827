/*
 * Binds TagBean tags to rows of the more_sign_list_item layout, each row holding a CheckBox and a
 * label. Recycled rows are reused through a ViewHolder kept in the view's tag.
 */
package com.melroto.coushou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melroto.coushou.model.TagBean;
import com.melroto.coushou.view.a23.MoreSignActivity;
import com.weibo.android.R;

import java.util.ArrayList;
import java.util.List;

public class SignListAdapter extends BaseAdapter {
	static class ViewHolder {
		CheckBox checkBox;
		TextView textView;
	}

	private Context context;

	public SignListAdapter(Context mContext) {
		context = mContext;
	}

	/**
	 * Starts empty, so the Context-only constructor gives a zero-row adapter until setMoreTagData
	 * supplies data.
	 */
	private List<TagBean> moreTagList = new ArrayList<TagBean>();

	/**
	 * Keeps the caller's list itself, so later changes to it show after notifyDataSetChanged.
	 */
	public SignListAdapter(MoreSignActivity moreSignActivity,
			List<TagBean> moreTagList) {
		context = moreSignActivity;
		this.moreTagList = moreTagList;
	}

	@Override
	public int getCount() {
		return moreTagList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the TagBean. Read the tag through getMoreTagData()
		// instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View view;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.more_sign_list_item, null);
			holder = new ViewHolder();
			holder.checkBox = ((CheckBox) view.findViewById(R.id.check_btn));
			holder.textView = ((TextView) view.findViewById(R.id.view_sign));
			// A focusable CheckBox inside a list row takes focus from the row and blocks the
			// ListView's item clicks, so it is made non-focusable.
			holder.checkBox.setFocusable(false);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		String tag = moreTagList.get(position).getTag();
		holder.textView.setText(tag);
		// Every bind clears the check mark, so no checked state is kept per item and a row
		// scrolled back into view shows unchecked.
		holder.checkBox.setChecked(false);
		return view;
	}

	public List<TagBean> getMoreTagData() {
		return moreTagList;
	}

	public void setMoreTagData(List<TagBean> moreTagList) {
		this.moreTagList = moreTagList;
	}

}
