/*
 * Shows system messages as rows holding a send time and the content, recycling rows through a
 * SystemInfoCache holder kept in each view's tag. Text between each opening curly quote and the
 * next closing one is colored #59bdd7. Each row view's id is set to the message's numeric id.
 * setInfoCsData copies new items into the adapter's existing list rather than replacing it.
 */
package com.melroto.coushou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melroto.coushou.model.InfoCsMessage;
import com.weibo.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:系统消息Adapter
 */
public class SystemInformationAdapter extends BaseAdapter {
	private List<InfoCsMessage> infoCsData = new ArrayList<InfoCsMessage>();
	private Context context;

	public SystemInformationAdapter(Context context) {
		this.context = context;
	}

	public SystemInformationAdapter(Context context,
			List<InfoCsMessage> infoCsData) {
		this.context = context;
		this.infoCsData = infoCsData;
	}

	@Override
	public int getCount() {
		// A null list, possible through the second constructor, counts as zero rows.
		return infoCsData == null ? 0 : infoCsData.size();
	}

	@Override
	public Object getItem(int position) {
		return infoCsData == null ? null : infoCsData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InfoCsMessage item = (InfoCsMessage) getItem(position);
		SystemInfoCache systemInfoCache;
		View view = convertView;
		// When the item is null, convertView is returned unchanged, and it may be null. A null
		// content shows as empty text.
		if (item != null) {
			if (view == null) {
				view = ((LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.system_information_list_item, null);
				systemInfoCache = new SystemInfoCache();
				systemInfoCache.sendTimeView = (TextView) view
						.findViewById(R.id.system_infomation_sendtime);
				systemInfoCache.informationContentView = (TextView) view
						.findViewById(R.id.system_infomation_content);
				view.setTag(systemInfoCache);
			} else {
				systemInfoCache = (SystemInfoCache) convertView.getTag();
			}
			systemInfoCache.sendTimeView.setText(item.getSendTime());

			SpannableStringBuilder style = new SpannableStringBuilder(
					item.getContent() == null ? "" : item.getContent());
			// Walks the quote pairs in turn. For a“b”c“d” the first pass sets index 2 and colors b
			// up to the closing quote at 3. The next opening quote, at 5, gives index 6 and colors
			// d. Then indexOf returns -1, index becomes 0 and the loop ends. With no opening
			// quote, index starts at 0, so a closing quote after the start colors the text from
			// the beginning.
			int index = 0;
			String content = style.toString();
			do {
				if (index == 0) {
					index = content.indexOf("“") + 1;
				}
				int count = content.indexOf("”", index);
				if (count > 0) {
					style.setSpan(new ForegroundColorSpan(Color
							.parseColor("#59bdd7")), index, count,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					index = content.indexOf("“", count) + 1;
				} else {
					break;
				}
			} while (index > 0);
			systemInfoCache.informationContentView.setText(style);
			// messageId must be a decimal integer string, or parseInt throws NumberFormatException
			// while the row is drawn.
			view.setId(Integer.parseInt(item.getMessageId()));
		}
		return view;
	}

	/**
	 * Clears and refills the existing list, so a list given to the constructor is emptied and
	 * refilled too. Passing the list returned by getInfoCsData leaves it empty. Neither list may
	 * be null, and the caller still has to call notifyDataSetChanged.
	 */
	public void setInfoCsData(List<InfoCsMessage> infoCsData) {
		this.infoCsData.clear();
		this.infoCsData.addAll(infoCsData);
	}

	public List<InfoCsMessage> getInfoCsData() {
		return infoCsData;
	}

	private class SystemInfoCache {
		private TextView sendTimeView;
		private TextView informationContentView;
	}
}
