/*
 * Image id and URL pair, parsed from JSON by JSONUtil.formatJSON2ImageBean.
 */
package com.melroto.coushou.model;

public class ImageBean {
	public String imgId;
	public String url;
}
