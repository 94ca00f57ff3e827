/*
 * Binds MyAttention entries to list rows, reusing recycled rows through a holder kept in each
 * row's tag. Each bind sets the avatar, a request-state icon, nickname, sex icon and background,
 * age, distance, online text and icon, and a shortened description. It then sets the row's view id
 * to the entry's user id. The list is replaced through setMyAttentionDataList.
 */
package com.melroto.coushou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melroto.coushou.model.MyAttention;
import com.melroto.coushou.util.LogUtil;
import com.melroto.coushou.util.StringUtils;
import com.melroto.coushou.view.a23.WebImageView;
import com.weibo.android.R;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionAdapter extends BaseAdapter {

    public MyAttentionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself, not a copy, so setMyAttentionDataList clears and refills that
     * same list object.
     */
    public MyAttentionAdapter(Context context, List<MyAttention> myAttentionDataList) {
        this.context = context;
        this.myAttentionDataList = myAttentionDataList;
    }

    private Context context;
    private List<MyAttention> myAttentionDataList = new ArrayList<MyAttention>();

    @Override
    public int getCount() {

        return myAttentionDataList == null ? 0 : myAttentionDataList.size();
    }

    @Override
    public Object getItem(int position) {

        return myAttentionDataList == null ? null : myAttentionDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LogUtil.info("正在加载数据...");

        MyAttentionListCache malCache;
        View view = convertView;
        // Views are looked up only when a row is inflated; recycled rows reuse the holder stored
        // in their tag.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.my_attention_list_item, null);

            malCache = new MyAttentionListCache();
            malCache.nickName = (TextView) view.findViewById(R.id.nickname_text);
            malCache.age = (TextView) view.findViewById(R.id.user_age);

            malCache.txtOnline = (TextView) view.findViewById(R.id.txtOnline);

            malCache.online = (ImageView) view.findViewById(R.id.user_online);
            // The online image and range text are hidden once here. getView never makes them
            // visible again, though each bind still updates their content.
            malCache.online.setVisibility(View.INVISIBLE);

            malCache.range = (TextView) view.findViewById(R.id.range_text);
            malCache.range.setVisibility(View.INVISIBLE);

            malCache.sex = (ImageView) view.findViewById(R.id.user_sex);
            malCache.description = (TextView) view.findViewById(R.id.description_text);
            malCache.webImageView = (WebImageView) view.findViewById(R.id.iconUserHeader);
            malCache.sexLyot = (LinearLayout) view.findViewById(R.id.sex_lyot);
            malCache.coushouStateBtn = (ImageView) view.findViewById(R.id.coushou_state_btn);

            view.setTag(malCache);
        } else {
            malCache = (MyAttentionListCache) view.getTag();
        }

        MyAttention myAttention = (MyAttention) getItem(position);
        //头像
        WebImageView imageUserHeader = malCache.webImageView;
        // With no header URL the default picture is set, so a recycled row does not keep the
        // avatar it showed before.
        if (myAttention != null && myAttention.getHeaderUrl() != null && !"".equals(myAttention
                .getHeaderUrl())) {
            String urlConnection = context.getResources().getString(R.string.urlConnection);
            imageUserHeader.setImageUrl(urlConnection + myAttention.getHeaderUrl(), R.drawable
                    .defaultphoto, 70, 70);
        } else {
            imageUserHeader.setImageResource(R.drawable.defaultphoto);
        }
        // Only an isRequestCS of exactly "1" shows the request-state icon; null or any other value
        // hides it.
        if (myAttention.getIsRequestCS() != null && "1".equals(myAttention.getIsRequestCS())) {
            malCache.coushouStateBtn.setVisibility(View.VISIBLE);
        } else {
            malCache.coushouStateBtn.setVisibility(View.INVISIBLE);
        }

        //昵称

        malCache.nickName.setText(myAttention.getNickName());

        // Only a sex of "男" (male) picks the male icon and background; null, empty or any other
        // value gets the female ones.
        if (myAttention.getSex() != null && !"".equals(myAttention.getSex()) && "男".equals
                (myAttention.getSex())) {
            malCache.sex.setBackgroundResource(R.drawable.sex_male);
            malCache.sexLyot.setBackgroundResource(R.drawable.sex_male_bg);
        } else {
            malCache.sex.setBackgroundResource(R.drawable.sex_famale);
            malCache.sexLyot.setBackgroundResource(R.drawable.sex_famale_bg);
        }

        // The age is followed by "岁", so an age of 25 shows as "25岁".
        malCache.age.setText(myAttention.getAge() + "岁");


        String range = myAttention.getRange();
        // A null range or exactly "0.0" shows "0.01km"; otherwise the text comes from
        // StringUtils.getRangeKM with "km" appended.
        if (range != null) {
            if ("0.0".equals(range)) {
                malCache.range.setText("0.01km");
            } else {
                malCache.range.setText(StringUtils.getRangeKM(myAttention.getRange()) + "km");

            }
        } else {
            malCache.range.setText("0.01km");

        }

        // The online flag is compared as text. 0 gives grey "不在线" (offline), 1 gives green "在线"
        // (online), and any other value leaves the text and colour the row already had.
        String txtOnlineFlag = myAttention.getOnline() + "";
        if ("0".equals(txtOnlineFlag)) {
            malCache.txtOnline.setText("不在线");
            malCache.txtOnline.setTextColor(Color.rgb(128, 128, 128));
        }
        if ("1".equals(txtOnlineFlag)) {
            malCache.txtOnline.setText("在线");
            malCache.txtOnline.setTextColor(Color.rgb(119, 185, 60));
        }

        // Only the value 1 shows the online image; every other value shows the offline one.
        if (myAttention.getOnline() == 1)
            malCache.online.setBackgroundResource(R.drawable.img_online);
        else
            malCache.online.setBackgroundResource(R.drawable.img_offline);
        // Trimmed descriptions longer than 12 characters are cut to 12 plus "...". A 20-character
        // text becomes 15 characters. An empty description clears the recycled row's old text.
        if (myAttention.getDescription() != null && !"".equals(myAttention.getDescription().trim
                ())) {
            String msg = myAttention.getDescription().trim();
            Integer descLength = 12;
            if (msg.length() > descLength) {
                msg = msg.substring(0, descLength) + "...";
            }
            malCache.description.setText(msg);
        } else {
            malCache.description.setText("");
        }

        // The row's view id is the entry's user id.
        view.setId(myAttention.getUserId());

        return view;
    }

    /**
     * Clears and refills the adapter's existing list; notifyDataSetChanged is not called here.
     */
    public void setMyAttentionDataList(List<MyAttention> myAttentionDataList) {
        this.myAttentionDataList.clear();
        this.myAttentionDataList.addAll(myAttentionDataList);
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<MyAttention> getMyAttentionDataList() {

        return myAttentionDataList;
    }


    /**
     * Holds one row's views so getView can rebind a recycled row without calling findViewById
     * again.
     */
    private class MyAttentionListCache {
        public WebImageView webImageView;
        private TextView nickName;
        private ImageView sex;
        private TextView age;
        private ImageView online;
        private TextView range;
        private TextView description;
        private TextView txtOnline;
        private LinearLayout sexLyot;
        private ImageView coushouStateBtn;
    }


}
