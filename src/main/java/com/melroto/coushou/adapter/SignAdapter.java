/*
 * Supplies one horizontally centered TextView per TagBean and builds a new view on every call
 * instead of reusing convertView. The first position always shows its tag in a fixed RGB highlight
 * color. Later positions show their tag in black, or "--" when the tag is empty.
 */
package com.melroto.coushou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melroto.coushou.model.TagBean;

import java.util.ArrayList;
import java.util.List;

public class SignAdapter extends BaseAdapter {
	private Context context;
	private List<TagBean> personalLetterData = new ArrayList<TagBean>();

	public SignAdapter(Context mContext) {
		context = mContext;
	}

	@Override
	public int getCount() {
		return personalLetterData.size();
	}

	@Override
	public Object getItem(int position) {
		return personalLetterData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tx = new TextView(context);
		tx.setGravity(Gravity.CENTER_HORIZONTAL);
		TagBean tagBean = personalLetterData.get(position);
		if(position==0){
			tx.setText(tagBean.getTag());
			tx.setTextColor(Color.rgb(0x65, 0, 0x83));
		}else if (!"".equals(tagBean.getTag())) {
			tx.setText(tagBean.getTag());
			tx.setTextColor(Color.BLACK);
		}else {
			// An empty tag ends up here and keeps the TextView's default color.
			tx.setText("--");
		}
		return tx;
	}

	public List<TagBean> getPersonalLetterData() {
		return personalLetterData;
	}

	/**
	 * Replaces the list reference, so the caller must still call notifyDataSetChanged to redraw.
	 */
	public void setPersonalLetterData(List<TagBean> personalLetterData) {
		this.personalLetterData = personalLetterData;
	}

}
