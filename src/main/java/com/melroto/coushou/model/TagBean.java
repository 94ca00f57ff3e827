/*
 * Represents one interest tag that can be passed between Android components as a Parcelable.
 * writeToParcel writes tagId and then tag, and CREATOR reads them back in that same order.
 */
package com.melroto.coushou.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 兴趣标签对象
 */
public class TagBean implements Parcelable {
	private String tagId; // 标签ID，-1为应用自身的标签
	private String tag; // 标签名

	public static final Parcelable.Creator<TagBean> CREATOR = new Parcelable.Creator<TagBean>() {
		// These reads must follow the write order in writeToParcel; swapping them would exchange
		// the id and the name.
		public TagBean createFromParcel(Parcel in) {
			TagBean tagBean = new TagBean();
			tagBean.setTagId(in.readString());
			tagBean.setTag(in.readString());
			return tagBean;
		}

		public TagBean[] newArray(int size) {
			return new TagBean[size];
		}
	};

	public TagBean() {
		super();
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Returning 0 means the parcel holds no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(tagId);
		dest.writeString(tag);
	}
}
