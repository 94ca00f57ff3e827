/*
 * Holds one private message: the ids of the message, sender and receiver, an own-send flag, the
 * text, the send time and a tag id. It also keeps an optional styled SpannableStringBuilder that
 * is set separately. JSONUtil fills it from JSON through Gson, either singly or as a list.
 * isSuccess is the only public field and has no accessor.
 */
package com.melroto.coushou.model;

import android.text.SpannableStringBuilder;

/**
 * 未读私信对象
 */
public class MessageList {
	public int isSuccess;
	private Integer messageId; // 消息ID
	private Integer sendUserId;// 发送者
	private Integer ownSend; // 是否是自己发送
	private String content; // 内容
	private String sendTime; // 时间
	private String appTagId; // 发送标签
	private Integer receiverId;
	/**
	 * Neither constructor sets this field, so it stays null until setSsb is called.
	 */
	private SpannableStringBuilder ssb;

	public MessageList() {
		super();
	}

	/**
	 * @param messageId
	 * @param sendUserId
	 * @param ownSend
	 * @param content
	 * @param sendTime
	 * @param appTagId
	 * @param receiverId
	 */
	public MessageList(Integer messageId, Integer sendUserId, Integer ownSend, String content, String sendTime,
			String appTagId, Integer receiverId) {
		super();
		this.messageId = messageId;
		this.sendUserId = sendUserId;
		this.ownSend = ownSend;
		this.content = content;
		this.sendTime = sendTime;
		this.appTagId = appTagId;
		this.receiverId = receiverId;
	}

	public Integer getSendUserId() {
		return sendUserId;
	}

	public void setSendUserId(Integer sendUserId) {
		this.sendUserId = sendUserId;
	}

	public Integer getMessageId() {
		return messageId;
	}

	public void setMessageId(Integer messageId) {
		this.messageId = messageId;
	}

	public Integer getOwnSend() {
		return ownSend;
	}

	public void setOwnSend(Integer ownSend) {
		this.ownSend = ownSend;
	}

	/**
	 * Appends one trailing space to the stored text, so "hi" comes back as "hi ". A null content
	 * yields the string "null ".
	 */
	public String getContent() {
		return content + " ";
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getAppTagId() {
		return appTagId;
	}

	public void setAppTagId(String appTagId) {
		this.appTagId = appTagId;
	}

	/**
	 * @return the receiverId
	 */
	public Integer getReceiverId() {
		return receiverId;
	}

	/**
	 * @param receiverId
	 *            the receiverId to set
	 */
	public void setReceiverId(Integer receiverId) {
		this.receiverId = receiverId;
	}

	public SpannableStringBuilder getSsb() {
		return ssb;
	}

	public void setSsb(SpannableStringBuilder ssb) {
		this.ssb = ssb;
	}

}
