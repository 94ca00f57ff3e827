/*
 * Serializable pair of a tag string and a Boolean check flag, which stays null until it is set.
 */
package com.melroto.coushou.model;

import java.io.Serializable;

public class MoreTagBean implements Serializable {
	private String tag;
	private Boolean tagCheck;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Boolean getTagCheck() {
		return tagCheck;
	}

	public void setTagCheck(Boolean tagCheck) {
		this.tagCheck = tagCheck;
	}
}
