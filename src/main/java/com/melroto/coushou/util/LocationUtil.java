/*
 * Picks the freshest last-known fix across the enabled location providers and converts it to
 * micro-degree coordinates. It stores that point in ApplicationContext and then returns whatever
 * coordinate ApplicationContext holds.
 */
package com.melroto.coushou.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.melroto.coushou.common.ApplicationContext;
import com.melroto.coushou.model.GeoPoint;

/**
 * 定位工具类
 */
public class LocationUtil {

	/**
	 * 取系统最近一次的定位，存入ApplicationContext；没有定位时返回已保存的坐标（可能为null）
	 */
	public static GeoPoint getCurrentLocation(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		try {
			// The fix with the newest timestamp wins. If a SecurityException is thrown, any fix
			// found before it is still used.
			for (String provider : locationManager.getProviders(true)) {
				Location last = locationManager.getLastKnownLocation(provider);
				if (last != null && (location == null || last.getTime() > location.getTime())) {
					location = last;
				}
			}
		} catch (SecurityException e) {
			LogUtil.error("无定位权限", e);
		}
		if (location != null) {
			GeoPoint geoPoint = new GeoPoint();
			// The cast truncates toward zero: 31.2304567 becomes 31230456 and -0.0000009 becomes
			// 0. The address is left unset.
			geoPoint.setLatitudeE6((int) (location.getLatitude() * 1E6));
			geoPoint.setLongitudeE6((int) (location.getLongitude() * 1E6));
			ApplicationContext.setCurrentLocation(geoPoint);
		}
		return ApplicationContext.getCurrentLocation();
	}
}
