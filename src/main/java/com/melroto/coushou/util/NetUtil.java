/*
 * Reports connectivity: it returns true only when ConnectivityManager has an active network and
 * that network reports itself available. With no active network it returns false.
 */
package com.melroto.coushou.util;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * <b>function:</b>网络工具类<br>
 */
public class NetUtil {
	/**
	 * <b>function:</b>判断网络是否连接<br>
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkNetWork(Context context) {
		boolean netWorkFlag = false;
		ConnectivityManager connMng = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMng.getActiveNetworkInfo() != null) { // 当前网络不为空
			netWorkFlag = connMng.getActiveNetworkInfo().isAvailable(); // 是否有可用
		}
		return netWorkFlag;
	}

}
