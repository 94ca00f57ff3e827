/*
 * Holds a user's account, profile, counters and request state, all exposed through getters and
 * setters. Nearly every value, including numbers such as age and the counts, is kept as a String,
 * so callers must parse a value before doing arithmetic with it.
 */
package com.melroto.coushou.model;

import java.util.List;

/**
 * 用户对象
 */
public class UserBean {
	private String userId;
	private String email;
	private String passWord;
	private String nickName; // 昵称
	private String sex; // 性别
	private String headerUrl; // 头像地址
	/**
	 * Age is a separate field and is not computed from birthday in this class.
	 */
	private String birthday; // 生日 yyyy-MM-dd
	private String age; // 年龄
	/**
	 * Tags exist in two forms: this raw JSON text and the parsed interestList. Setting one does
	 * not update the other, so when the tags change both must be set.
	 */
	private String interestTagIds; // 兴趣标签的JSON串
	private List<TagBean> interestList; // 兴趣标签
	private String description; // 个人签名
	/**
	 * The three image slots have setters only; this class has no getters for them.
	 */
	private String img1;
	private String img2;
	private String img3;
	private String attentionNum; // 关注数
	private String fansNum; // 粉丝数
	private String isRequestCS; // 是否求凑手
	/**
	 * Remaining time as text; for example, "90" means one and a half minutes.
	 */
	private String reqCSEffectiveTime; // 求凑手剩余秒数
	private String isShowReqCSText;
	private String reqCSText; // 求凑手文案
	private String online; // 是否在线
	/**
	 * Distance in metres as text; for example, "1500" means 1.5 km.
	 */
	private String range; // 距离(米)

	public UserBean() {
		super();
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHeaderUrl() {
		return headerUrl;
	}

	public void setHeaderUrl(String headerUrl) {
		this.headerUrl = headerUrl;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getInterestTagIds() {
		return interestTagIds;
	}

	public void setInterestTagIds(String interestTagIds) {
		this.interestTagIds = interestTagIds;
	}

	public List<TagBean> getInterestList() {
		return interestList;
	}

	public void setInterestList(List<TagBean> interestList) {
		this.interestList = interestList;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public void setImg2(String img2) {
		this.img2 = img2;
	}

	public void setImg3(String img3) {
		this.img3 = img3;
	}

	public String getAttentionNum() {
		return attentionNum;
	}

	public void setAttentionNum(String attentionNum) {
		this.attentionNum = attentionNum;
	}

	public String getFansNum() {
		return fansNum;
	}

	public void setFansNum(String fansNum) {
		this.fansNum = fansNum;
	}

	public String getIsRequestCS() {
		return isRequestCS;
	}

	public void setIsRequestCS(String isRequestCS) {
		this.isRequestCS = isRequestCS;
	}

	public String getReqCSEffectiveTime() {
		return reqCSEffectiveTime;
	}

	public void setReqCSEffectiveTime(String reqCSEffectiveTime) {
		this.reqCSEffectiveTime = reqCSEffectiveTime;
	}

	public String getIsShowReqCSText() {
		return isShowReqCSText;
	}

	public void setIsShowReqCSText(String isShowReqCSText) {
		this.isShowReqCSText = isShowReqCSText;
	}

	public String getReqCSText() {
		return reqCSText;
	}

	public void setReqCSText(String reqCSText) {
		this.reqCSText = reqCSText;
	}

	public String getOnline() {
		return online;
	}

	public void setOnline(String online) {
		this.online = online;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

}
