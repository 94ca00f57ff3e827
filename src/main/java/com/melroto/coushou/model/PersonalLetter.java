/*
 * Summarises one private-letter conversation: the other user, the last message and its unread
 * count, plus a cached styled rendering of that message.
 */
package com.melroto.coushou.model;

import android.text.SpannableStringBuilder;

/**
 * 私信会话对象
 */
public class PersonalLetter {
	private Integer userId; // 对方用户ID
	private String nickName;
	private String headerUrl;
	private String content; // 最后一条私信
	private String sendTime;
	private Integer unReadPMsgCnt; // 未读私信数
	/**
	 * transient keeps this styled text out of Java serialization. It is null until a caller stores
	 * a rendering through setSsb.
	 */
	private transient SpannableStringBuilder ssb; // 带表情的内容

	public PersonalLetter() {
		super();
	}

	public Integer getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getHeaderUrl() {
		return headerUrl;
	}

	public String getContent() {
		return content;
	}

	public String getSendTime() {
		return sendTime;
	}

	public Integer getUnReadPMsgCnt() {
		return unReadPMsgCnt;
	}

	public SpannableStringBuilder getSsb() {
		return ssb;
	}

	public void setSsb(SpannableStringBuilder ssb) {
		this.ssb = ssb;
	}

}
