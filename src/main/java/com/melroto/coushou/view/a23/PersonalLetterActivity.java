/*
 * Shows private-letter conversations, fetched from the server one page at a time, and opens the
 * chat screen for a tapped row. onResume reloads from start 0, and scrolling to the last row asks
 * for the page after endIndex. The loading flag keeps repeated onScroll calls from starting a
 * second request while one is in flight, and dataIsEmpty stops paging after a short page. Each
 * letter's text is converted into a face-image span before the accumulated list goes to the
 * adapter.
 */
package com.melroto.coushou.view.a23;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.melroto.coushou.adapter.PersonalLetterAdapter;
import com.melroto.coushou.common.ApplicationContext;
import com.melroto.coushou.model.PersonalLetter;
import com.melroto.coushou.model.PrivatePresonLetter;
import com.melroto.coushou.util.HttpClientUtil;
import com.melroto.coushou.util.JSONUtil;
import com.melroto.coushou.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 私信列表：每个联系人一行，点击进入聊天
 */
public class PersonalLetterActivity extends BaseActivity {
	private Context context;
	private ListView letterListView;
	private PersonalLetterAdapter letterAdapter;
	private List<PersonalLetter> letterData = new ArrayList<PersonalLetter>();
	/**
	 * End bound of the last page received. It changes only when an answer parses; the next page
	 * starts at endIndex + 1.
	 */
	private int endIndex = 0;
	/**
	 * Set when a page arrives shorter than the page size, which blocks further paging until the
	 * next page-0 reload recomputes it.
	 */
	private boolean dataIsEmpty = false;
	private boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_letter);
		// 嵌在消息中心里，适配器用父界面作上下文
		context = getParent() == null ? this : getParent();
		letterListView = (ListView) findViewById(R.id.personal_letter_list);
		letterAdapter = new PersonalLetterAdapter(context);
		letterListView.setAdapter(letterAdapter);
		letterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, ApplicationContext.CHATP2PACTIVITY_PATH);
				// The contact comes from the row view's id, passed as an int extra, so the adapter
				// must give each row its contact's user id.
				intent.putExtra("receiverId", view.getId());
				startActivity(intent);
			}
		});
		letterListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// totalItemCount > 0 keeps an empty list, before the first answer, from paging.
				// onScroll fires on every scroll step, so loading and dataIsEmpty are what limit
				// it to one request at a time.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !dataIsEmpty
						&& !loading) {
					loadData(endIndex + 1);
				}
			}
		});
	}

	/**
	 * 从聊天返回时未读数已变，每次显示都重新加载
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (checkNetWorkState()) {
			loadData(0);
		}
	}

	/**
	 * 加载一页私信会话：首页为0至10，之后每页从上页end+1起10条
	 */
	private void loadData(final int start) {
		// Page 0 asks for 0 to N, and later pages ask for N items starting at start. With N of 10,
		// as the doc comment says, the requests run 0–10, then 11–20, then 21–30, since each start
		// is the previous end + 1.
		final int end = start == 0 ? ApplicationContext.PAGELOADITEMCOUNT : start + ApplicationContext.PAGELOADITEMCOUNT - 1;
		// The flag is cleared in onPostExecute whatever the outcome, so after a failure the next
		// scroll to the bottom tries again.
		loading = true;
		new AsyncTask<Integer, Integer, String>() {
			@Override
			protected String doInBackground(Integer... params) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", SharedPreferencesUtil.getCurrentUserId(context));
				map.put("appSubclass", appTagId);
				map.put(ApplicationContext.DATA_START_LABLE, String.valueOf(start));
				map.put(ApplicationContext.DATA_END_LABLE, String.valueOf(end));
				try {
					return HttpClientUtil.getStringByPost(
							ApplicationContext.getActionUrlByResId(context, R.string.access_personal_letter_path), map,
							120000);
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(String result) {
				loading = false;
				PrivatePresonLetter letter = null;
				// The server's exception marker gets a toast. A null result, from a failed post,
				// returns silently. Either way endIndex and the rows stay as they were.
				if (ApplicationContext.SERVER_EXCEPTION.equals(result)) {
					showToastInfo(R.string.server_exception, Toast.LENGTH_SHORT);
				} else if (result != null) {
					letter = JSONUtil.formatJSON2PrivatePresonLetter(result);
				}
				if (letter == null) {
					return;
				}
				// The old rows are cleared only when the page-0 answer arrives, so they stay
				// visible while a reload is in flight.
				if (start == 0) {
					letterData.clear();
				}
				PersonalLetter[] page = letter.getpMsgList() == null ? new PersonalLetter[0] : letter.getpMsgList();
				for (PersonalLetter personalLetter : page) {
					personalLetter.setSsb(ApplicationContext.getFaceImageFromString(context, personalLetter.getContent()));
					letterData.add(personalLetter);
				}
				// endIndex becomes the requested end even when fewer letters came back;
				// dataIsEmpty then stops further paging.
				endIndex = end;
				// Compared with the page size, not with end - start + 1. The first page, 0 to 10,
				// is therefore judged full at 10 letters.
				dataIsEmpty = page.length < ApplicationContext.PAGELOADITEMCOUNT;
				letterAdapter.setPersonalLetterData(letterData);
				letterAdapter.notifyDataSetChanged();
			}
		}.execute(0);
	}
}
