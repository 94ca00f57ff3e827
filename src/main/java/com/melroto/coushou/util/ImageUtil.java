/*
 * Converts a Drawable to a Bitmap. A BitmapDrawable returns its own bitmap; any other drawable is
 * rendered onto a new ARGB_8888 bitmap.
 */
package com.melroto.coushou.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片工具类
 */
public class ImageUtil {

	/**
	 * Drawable转换为Bitmap
	 */
	public static Bitmap drawable2bitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size, such as a ColorDrawable, report -1; clamping gives
		// a 1x1 bitmap instead of an invalid size.
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// This changes the drawable's bounds as a side effect.
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
