/*
 * Lets the user pick interest tags from a list loaded from the server and returns the picked ones
 * to the caller. onCreate parses the incoming "tagIds" extra into checkedTagIds, which is the one
 * selection state that three places share: a row tap toggles it, the adapter's getView re-applies
 * it on every bind, and the OK button reads it to build the result. LoadTagTask posts the user id
 * and appTagId and sets the adapter only when parsing succeeds. Until the adapter is set, both
 * top-bar buttons just finish the screen.
 */
package com.melroto.coushou.view.a23;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melroto.coushou.adapter.SignListAdapter;
import com.melroto.coushou.common.ApplicationContext;
import com.melroto.coushou.model.TagBean;
import com.melroto.coushou.util.HttpClientUtil;
import com.melroto.coushou.util.JSONUtil;
import com.melroto.coushou.util.SharedPreferencesUtil;
import com.melroto.coushou.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择兴趣标签：列出标签库，已有标签预先勾选，确定后返回勾选结果
 */
public class MoreSignActivity extends BaseActivity implements View.OnClickListener {
	private ListView tagListView;
	/**
	 * Kept as received so it can be returned unchanged under "getOldTagIds", with null sent back
	 * as "".
	 */
	private String oldTagIds;
	/**
	 * Ids currently checked. This can include ids that are not in the loaded tag library; onClick
	 * ignores those because it walks only the library's tags.
	 */
	private List<String> checkedTagIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_sign_list);
		oldTagIds = getIntent().getStringExtra("tagIds");
		checkedTagIds = StringUtils.getTagList(oldTagIds);
		Button leftBtn = (Button) findViewById(R.id.top_bar_left_button);
		leftBtn.setText(R.string.back_txt);
		leftBtn.setOnClickListener(this);
		Button rightBtn = (Button) findViewById(R.id.top_bar_right_button);
		rightBtn.setText(R.string.ok);
		rightBtn.setOnClickListener(this);
		((TextView) findViewById(R.id.top_bar_center_text)).setBackgroundResource(R.drawable.title_label);
		tagListView = (ListView) findViewById(R.id.more_sign_list);
		tagListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String tagId = ((SignListAdapter) parent.getAdapter()).getMoreTagData().get(position).getTagId();
				// List.remove(Object) returns false when the id is absent, so one tap checks an
				// unchecked tag and unchecks a checked one. The box is then set from the list, not
				// from its own previous state.
				if (!checkedTagIds.remove(tagId)) {
					checkedTagIds.add(tagId);
				}
				((CheckBox) view.findViewById(R.id.check_btn)).setChecked(checkedTagIds.contains(tagId));
			}
		});
		// With no network no task runs, so the adapter stays null and OK finishes without a
		// result.
		if (checkNetWorkState()) {
			new LoadTagTask().execute(0);
		}
	}

	@Override
	public void onClick(View v) {
		// Both buttons reach finish(). Only OK with a loaded list sets a result first; otherwise
		// the caller gets the default cancelled result.
		if (v.getId() == R.id.top_bar_right_button && tagListView.getAdapter() != null) {
			ArrayList<TagBean> checkedTagLst = new ArrayList<TagBean>();
			StringBuffer newTagIds = new StringBuffer();
			for (TagBean tag : ((SignListAdapter) tagListView.getAdapter()).getMoreTagData()) {
				if (checkedTagIds.contains(tag.getTagId())) {
					checkedTagLst.add(tag);
					// The comma goes in only when the buffer already holds an id. If tags "3" and
					// "7" are checked, in that library order, the string becomes "3" and then
					// "3,7". The order follows the library, not the order of the taps.
					newTagIds.append(newTagIds.length() == 0 ? "" : ",").append(tag.getTagId());
				}
			}
			Intent data = new Intent();
			data.putParcelableArrayListExtra("checkedTagLst", checkedTagLst);
			data.putExtra("getOldTagIds", oldTagIds == null ? "" : oldTagIds);
			data.putExtra("getNewTagIds", newTagIds.toString());
			// Result code 2 is what the caller must match to read these extras.
			setResult(2, data);
		}
		finish();
	}

	/**
	 * 从服务器取标签库
	 */
	class LoadTagTask extends AsyncTask<Integer, Integer, String> {
		@Override
		protected String doInBackground(Integer... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", SharedPreferencesUtil.getCurrentUserId(MoreSignActivity.this));
			map.put("appSubclass", appTagId);
			try {
				return HttpClientUtil.getStringByPost(
						ApplicationContext.getActionUrlByResId(MoreSignActivity.this, R.string.moresign_list), map, 120000);
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			List<TagBean> tags = null;
			try {
				tags = JSONUtil.getTagLst(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (tags == null) {
				showToastInfo(R.string.server_exception, Toast.LENGTH_SHORT);
				return;
			}
			tagListView.setAdapter(new SignListAdapter(MoreSignActivity.this, tags) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View view = super.getView(position, convertView, parent);
					// 适配器每次绑定都清除勾选，这里按已选标签恢复
					((CheckBox) view.findViewById(R.id.check_btn)).setChecked(
							checkedTagIds.contains(getMoreTagData().get(position).getTagId()));
					return view;
				}
			});
		}
	}
}
