/*
 * Carries one pushed message with its unread counters; msgType tells whether it is a private
 * letter or a system message.
 */
package com.melroto.coushou.model;

/**
 * 推送消息对象
 */
public class NotificationMessage {
	private String message;
	/**
	 * This is a boxed Integer, so a count that is never set stays null rather than 0, and callers
	 * must check it before unboxing.
	 */
	private Integer pMsgCount; // 未读私信数
	private Integer sysMsgCount; // 未读系统消息数
	private Integer msgType; // 1私信 2系统消息
	private String senderId;
	private String receiverId;

	public NotificationMessage() {
		super();
	}

	public String getMessage() {
		return message;
	}

	public Integer getpMsgCount() {
		return pMsgCount;
	}

	public Integer getSysMsgCount() {
		return sysMsgCount;
	}

	public Integer getMsgType() {
		return msgType;
	}

	public String getSenderId() {
		return senderId;
	}

	public String getReceiverId() {
		return receiverId;
	}

}
