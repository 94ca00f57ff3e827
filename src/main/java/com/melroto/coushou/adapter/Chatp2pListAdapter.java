/*
 * Binds a one-to-one chat's messages to list rows. getView picks a right or left row layout by
 * whether the current user sent the message, then fills in the time and text. It loads the
 * matching avatar from the server path plus the current or other user's header. For the user's own
 * messages it shows or hides a resend icon that calls back into the hosting ChatP2pActivity. The
 * list is replaced through setMessageListData, and the two header paths come from the constructor
 * or the setters.
 */
package com.melroto.coushou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroto.coushou.model.MessageList;
import com.melroto.coushou.util.LogUtil;
import com.melroto.coushou.view.a23.ChatP2pActivity;
import com.melroto.coushou.view.a23.WebImageView;
import com.weibo.android.R;

import java.util.ArrayList;
import java.util.List;

public class Chatp2pListAdapter extends BaseAdapter{

	/**
	 * With this constructor both header paths stay null until setCurrentHeader and setOtherHeader
	 * are called, and the list starts empty.
	 */
	public Chatp2pListAdapter(Context context){

		this.context  = context;
	}
    public Chatp2pListAdapter(Context context,String  currentHeader,String otherHeader){

        this.context  = context;
        this.currentHeader = currentHeader;
        this.otherHeader = otherHeader;
    }
	/**
	 * Keeps the given list itself, not a copy, so setMessageListData later clears and refills that
	 * same list object.
	 */
	public Chatp2pListAdapter(Context context,List<MessageList> messageList){
		
		this.context  = context;
		this.messageList = messageList;
	}
	private Context context;
    private List<MessageList> messageList = new ArrayList<MessageList>();
	/**
	 * Holds the message of the row most recently bound by getView; every call overwrites it.
	 */
	private MessageList messageBean;


	@Override
	public int getCount() {
		
		return messageList==null?0:messageList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return messageList==null?null:messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

		
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		
	      final MessageCache cache = new MessageCache();
	     messageBean= (MessageList)getItem(position);

        	// The row layout depends on the sender, so a new view is inflated every time
        	LayoutInflater layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
      			// An ownSend of 1 marks a message the current user sent and gets the right-hand
      			// layout; any other value gets the left-hand one.
      			if(Integer.valueOf(messageBean.getOwnSend())==1)
      			convertView = layoutInflater.inflate(R.layout.chat_p2p_right_list_item, null);
      			else
      			convertView = layoutInflater.inflate(R.layout.chat_p2p_left_list_item, null);
      			
		      	cache.sendTime=(TextView)convertView.findViewById(R.id.sendtime_text);
		      	cache.content=(TextView)convertView.findViewById(R.id.context_text);

        cache.sendTime.setText(messageBean.getSendTime());
        // When the ssb value is present it is shown instead of the plain content.
        if(messageBean.getSsb()!=null){
            cache.content.setText(messageBean.getSsb());
        }else{
    		cache.content.setText(messageBean.getContent());
            
        }

      	// Only rows whose ownSend is not 0 get resend handling. For them, isSuccess 1 hides the
      	// resend icon, 0 shows it, and any other value leaves the layout's own visibility.
      	if(Integer.valueOf(messageBean.getOwnSend())==0){
      		cache.list_head_icon=(WebImageView)convertView.findViewById(R.id.list_head_icon);

      	}else{
            cache.list_head_icon=(WebImageView)convertView.findViewById(R.id.list_head_icon);

            if(messageBean.isSuccess == 1){
                cache.reset_sendmessage=(ImageView)convertView.findViewById(R.id.reset_sendmessage);
                if(cache.reset_sendmessage.getVisibility()!= View.INVISIBLE){
                    cache.reset_sendmessage.setVisibility(View.INVISIBLE);
                }
            }else if(messageBean.isSuccess == 0){
                cache.reset_sendmessage=(ImageView)convertView.findViewById(R.id.reset_sendmessage);
                if(cache.reset_sendmessage.getVisibility()!= View.VISIBLE){
                    cache.reset_sendmessage.setVisibility(View.VISIBLE);
                }
                cache.reset_sendmessage.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // The adapter's context must be a ChatP2pActivity or this cast throws on
                        // tap; the position captured at bind time picks the message to resend.
                        ChatP2pActivity chatP2pActivity = (ChatP2pActivity)context;
                        chatP2pActivity.resendMessage(position);
                        LogUtil.debug("-------重新发送：position"+position+"--------"+messageBean.getContent());

                    }

                });
           }
        }
        // Avatar URLs are this string resource with the header path appended; ownSend 1 uses the
        // current user's header and anything else the other user's.
        String serverPath =context.getResources().getString(R.string.urlConnection);


            if(Integer.valueOf(messageBean.getOwnSend())==1)
                cache.list_head_icon.setImageUrl(serverPath + getCurrentHeader(), R.drawable.defaulticon, 70, 70);
            else
                cache.list_head_icon.setImageUrl(serverPath + getOtherHeader(), R.drawable.defaulticon, 70, 70);


		// The message id goes into the holder, which becomes the row's tag, and is unboxed into
		// the row's view id.
		cache.messageId=messageBean.getMessageId();
	      	     
	     
	    convertView.setTag(cache); 
		convertView.setId(cache.messageId);
		LogUtil.debug("--------取对象："+messageBean.getMessageId()+"---内容："+messageBean.getContent()+"----表情:"+messageBean.getSsb());
	     
		return convertView;
	}
	/**
	 * Replaces the contents by clearing and copying into the adapter's existing list;
	 * notifyDataSetChanged is not called here.
	 */
	public void setMessageListData(List<MessageList> MessageListData){
		
		this.messageList.clear();
		this.messageList.addAll(MessageListData);

	}
    /**
     * Returns the live backing list, so changes made through it show up in the adapter.
     */
    public List<MessageList> getMessageListData(){

        return  this.messageList;

    }

    public String getCurrentHeader() {
        return currentHeader;
    }

    public void setCurrentHeader(String currentHeader) {
        this.currentHeader = currentHeader;
    }

    public String getOtherHeader() {
        return otherHeader;
    }

    public void setOtherHeader(String otherHeader) {
        this.otherHeader = otherHeader;
    }

    private String currentHeader;
    private String otherHeader;
    /**
     * Holds one row's views and message id; getView makes a fresh one for each row and stores it
     * as the row's tag.
     */
    private class MessageCache{
		 
		 private Integer messageId;
		 
		 private TextView content;
		 private WebImageView list_head_icon;
		 private TextView sendTime;

         private ImageView reset_sendmessage;
	 }



}
