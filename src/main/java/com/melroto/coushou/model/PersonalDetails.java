/*
 * Describes one user's profile page: identity, online and distance info, follow counts, interest
 * labels and an album of images. Values are strings except userId and the album array. Only
 * userId, attention and fansNum have setters, so those are the only fields a caller can update
 * after the object is filled.
 */
package com.melroto.coushou.model;

/**
 * 个人详情对象
 */
public class PersonalDetails {
	private Integer userId;
	private String nickName;
	private String sex;
	private String age;
	private String headerUrl;
	private String online;
	private String range; // 距离(米)
	private String description;
	private String isRequestCS;
	/**
	 * Held as text; for example, "3600" means one hour of the request remains.
	 */
	private String reqCSEffectiveTime; // 剩余秒数
	private String attention; // 1已关注 0未关注
	private String attentionNum;
	private String fansNum;
	/**
	 * For example, a value of "music,travel" carries two labels.
	 */
	private String interestLabel; // 逗号分隔的标签名
	private String lastLoginTime;
	private String address; // 到访地址
	/**
	 * Stays null until filled, so callers check it before iterating.
	 */
	private ImageJsonObj[] album; // 相册

	public PersonalDetails() {
		super();
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}

	public String getHeaderUrl() {
		return headerUrl;
	}

	public String getOnline() {
		return online;
	}

	public String getRange() {
		return range;
	}

	public String getDescription() {
		return description;
	}

	public String getIsRequestCS() {
		return isRequestCS;
	}

	public String getReqCSEffectiveTime() {
		return reqCSEffectiveTime;
	}

	public String getAttention() {
		return attention;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public String getAttentionNum() {
		return attentionNum;
	}

	public String getFansNum() {
		return fansNum;
	}

	public void setFansNum(String fansNum) {
		this.fansNum = fansNum;
	}

	public String getInterestLabel() {
		return interestLabel;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public String getAddress() {
		return address;
	}

	public ImageJsonObj[] getAlbum() {
		return album;
	}

}
