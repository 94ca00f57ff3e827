/*
 * Holds one page of nearby users together with an unread message count; both values are only read
 * here and are never set.
 */
package com.melroto.coushou.common;

import com.melroto.coushou.model.UserBean;

import java.util.List;

/**
 * 附近的人列表对象
 */
public class TagUserListBean {
	private List<UserBean> userList;
	private String unReadMsgCnt; // 未读消息数

	public TagUserListBean() {
		super();
	}

	public List<UserBean> getUserList() {
		return userList;
	}

	public String getUnReadMsgCnt() {
		return unReadMsgCnt;
	}

}
