/*
 * Holds a blog id that JSONUtil.formatJSON2Blog fills from JSON.
 */
package com.melroto.coushou.model;

/**
 * 微博
 */
public class Blog {
	public int blogId;
}
