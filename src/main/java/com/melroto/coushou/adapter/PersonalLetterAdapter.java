/*
 * Binds PersonalLetter entries to conversation-list rows, reusing recycled rows through a holder
 * kept in each row's tag. Each bind sets the sender's avatar from the server path plus the entry's
 * header URL. It also sets the send time, the ssb text or plain content, a shortened nickname and
 * an unread-count badge. It then sets the row's view id to the user id. The list is replaced
 * through setPersonalLetterData.
 */
package com.melroto.coushou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melroto.coushou.model.PersonalLetter;
import com.melroto.coushou.util.LogUtil;
import com.melroto.coushou.view.a23.WebImageView;
import com.weibo.android.R;

import java.util.ArrayList;
import java.util.List;

public class PersonalLetterAdapter extends BaseAdapter {

    public PersonalLetterAdapter(Context context) {
        this.context = context;
        // The server path is read from the urlConnection string resource once per adapter, so
        // getView does not read resources on each bind.
        serverPath = context.getResources().getString(R.string.urlConnection);
    }

    public PersonalLetterAdapter(Context context, List<PersonalLetter> personalLetterData) {
        this.context = context;
        // Keeps the given list, not a copy; setPersonalLetterData clears and refills that same
        // object.
        this.personalLetterData = personalLetterData;
        serverPath = context.getResources().getString(R.string.urlConnection);
    }

    private Context context;
    private List<PersonalLetter> personalLetterData = new ArrayList<PersonalLetter>();
    /**
     * Holds the entry of the row most recently bound; every getView call overwrites it.
     */
    private PersonalLetter personalLetter;
    private String serverPath = "";

    @Override
    public int getCount() {

        return personalLetterData == null ? 0 : personalLetterData.size();
    }

    @Override
    public Object getItem(int position) {

        return personalLetterData == null ? null : personalLetterData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LogUtil.info("正在加载私信数据...");

        PersonalLetterCache paCache;
        View view = convertView;

        // Views are looked up only when a row is inflated; recycled rows reuse the holder stored
        // in their tag.
        if (view == null) {

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);

            view = layoutInflater.inflate(R.layout.personal_letter_list_item, null);

            paCache = new PersonalLetterCache();

            paCache.nickName = (TextView) view.findViewById(R.id.nickname_text);
            paCache.content = (TextView) view.findViewById(R.id.context_text);
            paCache.sendTime = (TextView) view.findViewById(R.id.sendtime_text);

            paCache.webImageView = (WebImageView) view.findViewById(R.id.iconUserHeader);

            paCache.letter_count = (TextView) view.findViewById(R.id.letter_count);

            view.setTag(paCache);
        } else {
            paCache = (PersonalLetterCache) view.getTag();
        }


        // Reads the list directly rather than through getItem. A null entry returns the row
        // without binding anything.
        personalLetter = personalLetterData.get(position);
        if (personalLetter != null) {

            WebImageView imageUserHeader = paCache.webImageView;
            if (personalLetter != null && personalLetter.getHeaderUrl() != null && !"".equals
                    (personalLetter
                            .getHeaderUrl())) {
                // The full avatar URL is also stored as the image view's tag before loading.
                // Without a header URL, the default photo replaces any earlier image.
                imageUserHeader.setTag(serverPath + personalLetter.getHeaderUrl());
                imageUserHeader.setImageUrl(serverPath + personalLetter.getHeaderUrl(), R.drawable
                        .defaultphoto, 70, 70);
            } else {
                imageUserHeader.setImageResource(R.drawable.defaultphoto);
            }
            paCache.sendTime.setText(personalLetter.getSendTime());
            // When the ssb value is present it is shown instead of the plain content.
            if (personalLetter.getSsb() != null) {
                paCache.content.setText(personalLetter.getSsb());
            } else {
                paCache.content.setText(personalLetter.getContent());
            }
            String nickname = personalLetter.getNickName();
            // Nicknames longer than 6 characters keep the first 5 plus "...", so "abcdefgh"
            // becomes "abcde..."; a 6-character name is shown whole.
            if (nickname.length() > 6) {
                nickname = nickname.substring(0, 5) + "...";
            }
            paCache.nickName.setText(nickname);
            // A null or non-positive unread count clears the badge and uses GONE so it takes no
            // space; a positive count such as 3 shows "3".
            if (personalLetter.getUnReadPMsgCnt() != null &&
                    (personalLetter.getUnReadPMsgCnt() > 0)) {
                paCache.letter_count.setText(String.valueOf(personalLetter.getUnReadPMsgCnt()));
                paCache.letter_count.setVisibility(View.VISIBLE);
            } else {
                paCache.letter_count.setText("");
                paCache.letter_count.setVisibility(View.GONE);
            }

            view.setId(personalLetter.getUserId());
            // Requests a garbage collection on each bound entry.
            System.gc();
        }
        return view;
    }


    /**
     * Clears and refills the existing list without calling notifyDataSetChanged.
     */
    public void setPersonalLetterData(List<PersonalLetter> personalLetterData) {

        this.personalLetterData.clear();

        this.personalLetterData.addAll(personalLetterData);

    }

    public List<PersonalLetter> getPersonalLetterData() {
        return personalLetterData;
    }

    /**
     * Holds one row's views; getView fills only webImageView, content, nickName, sendTime and
     * letter_count.
     */
    private class PersonalLetterCache {

        public WebImageView webImageView;
        public Integer massageId;
        public TextView userId;
        public TextView content;
        public TextView nickName;
        public TextView sendTime;
        public TextView letter_count;


    }
}
