/*
 * Routes debug, info and error messages to Android Log under one tag; String.valueOf turns a null
 * message into the text "null".
 */
package com.melroto.coushou.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {
	private static final String TAG = "coushou";

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void error(String msg, Throwable tr) {
		Log.e(TAG, String.valueOf(msg), tr);
	}
}
