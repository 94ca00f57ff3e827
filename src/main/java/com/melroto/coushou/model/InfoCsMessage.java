/*
 * Read-only record of one system message: its id, text and send time, all kept as strings.
 */
package com.melroto.coushou.model;

/**
 * 系统消息条目
 */
public class InfoCsMessage {
	private String messageId;
	private String content;
	private String sendTime;

	public InfoCsMessage() {
		super();
	}

	public String getMessageId() {
		return messageId;
	}

	public String getContent() {
		return content;
	}

	public String getSendTime() {
		return sendTime;
	}

}
