/*
 * Wraps one album image path that can only be read once it is filled.
 */
package com.melroto.coushou.model;

/**
 * 相册图片对象
 */
public class ImageJsonObj {
	private String imgPath; // 图片相对路径

	public ImageJsonObj() {
		super();
	}

	public String getImgPath() {
		return imgPath;
	}

}
