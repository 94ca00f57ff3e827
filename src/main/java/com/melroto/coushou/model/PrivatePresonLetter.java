/*
 * Holds an unread count together with an array of PersonalLetter entries.
 * JSONUtil.formatJSON2PrivatePresonLetter builds it from JSON through Gson. The setter and getter
 * store and return the same array reference, with no copy.
 */
package com.melroto.coushou.model;

/**
 * 用户私信对象
 */
public class PrivatePresonLetter {
	private Integer unReadSMsgCnt; // 未读消息数
	private PersonalLetter[] pMsgList;

	public PrivatePresonLetter() {
		super();
	}

	/**
	 * @param unReadSMsgCnt
	 * @param pMsgList
	 */
	public PrivatePresonLetter(Integer unReadSMsgCnt, PersonalLetter[] pMsgList) {
		super();
		this.unReadSMsgCnt = unReadSMsgCnt;
		this.pMsgList = pMsgList;
	}

	/**
	 * @return the unReadSMsgCnt
	 */
	public Integer getUnReadSMsgCnt() {
		return unReadSMsgCnt;
	}

	/**
	 * @param unReadSMsgCnt
	 *            the unReadSMsgCnt to set
	 */
	public void setUnReadSMsgCnt(Integer unReadSMsgCnt) {
		this.unReadSMsgCnt = unReadSMsgCnt;
	}

	public PersonalLetter[] getpMsgList() {
		return pMsgList;
	}

	public void setpMsgList(PersonalLetter[] pMsgList) {
		this.pMsgList = pMsgList;
	}

}
