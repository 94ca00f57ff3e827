package com.melroto.coushou.model;

/**
 * Parsed as a list in JSONUtil.formatJSON2Facepackage; field names must match the JSON keys.
 */
public class Facepackage {
	/**
	 * 表情内容
	 */
	public String value;
	/**
	 * 地址
	 */
	public String src;
	/**
	 * 显示图片
	 */
	public String icon;
	public int drawableId; // 资源id
}
