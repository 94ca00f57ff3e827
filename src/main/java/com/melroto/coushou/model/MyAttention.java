/*
 * Describes one followed user for a list row. Most values are strings, and only attention and
 * attentionNum can be changed after the object is filled.
 */
package com.melroto.coushou.model;

/**
 * 我关注的人对象
 */
public class MyAttention {
	private Integer userId;
	private String nickName;
	private String headerUrl;
	private String sex;
	private String age;
	private String range;
	/**
	 * Unlike the string flags in this class, online is a primitive int, so a value that is never
	 * set reads as 0, which means offline.
	 */
	private int online; // 1在线 0离线
	private String description;
	private String isRequestCS;
	private String attention;
	private String attentionNum;

	public MyAttention() {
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

	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}

	public String getRange() {
		return range;
	}

	public int getOnline() {
		return online;
	}

	public String getDescription() {
		return description;
	}

	public String getIsRequestCS() {
		return isRequestCS;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public String getAttentionNum() {
		return attentionNum;
	}

	public void setAttentionNum(String attentionNum) {
		this.attentionNum = attentionNum;
	}

}
