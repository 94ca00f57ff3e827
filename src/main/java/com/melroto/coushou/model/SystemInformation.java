package com.melroto.coushou.model;

/**
 * 系统消息对象
 */
public class SystemInformation {

	/**
	 * Filled from the key unReadPMsgCnt. PrivatePresonLetter uses unReadSMsgCnt, so keep the two
	 * names apart.
	 */
	private Integer unReadPMsgCnt; // 未读消息数
	private InfoCsMessage[] sMsgList;

	public SystemInformation() {
		super();
	}

	/**
	 * @param unReadPMsgCnt
	 * @param sMsgList
	 */
	public SystemInformation(Integer unReadPMsgCnt, InfoCsMessage[] sMsgList) {
		super();
		this.unReadPMsgCnt = unReadPMsgCnt;
		this.sMsgList = sMsgList;
	}

	/**
	 * @return the unReadPMsgCnt
	 */
	public Integer getUnReadPMsgCnt() {
		return unReadPMsgCnt;
	}

	/**
	 * @param unReadPMsgCnt
	 *            the unReadPMsgCnt to set
	 */
	public void setUnReadPMsgCnt(Integer unReadPMsgCnt) {
		this.unReadPMsgCnt = unReadPMsgCnt;
	}

	/**
	 * @return the sMsgList
	 */
	public InfoCsMessage[] getsMsgList() {
		return sMsgList;
	}

	/**
	 * @param sMsgList
	 *            the sMsgList to set
	 */
	public void setsMsgList(InfoCsMessage[] sMsgList) {
		this.sMsgList = sMsgList;
	}

}
