/*
 * Plain holder for an advert's id, link and picture, filled by Gson.
 */
package com.melroto.coushou.model;

/**
 * 广告类
 */
public class Adverts {
	public String advertId;
	public String url;
	public String picture;
}
