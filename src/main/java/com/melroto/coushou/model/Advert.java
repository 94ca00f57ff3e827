/*
 * Serializable holder for one advert's id, link, picture and loaded Bitmap.
 */
package com.melroto.coushou.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class Advert implements Serializable {
	public String advertId;
	public String url;
	public String picture;
	public Bitmap bitmap;
}
