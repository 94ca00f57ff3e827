/*
 * Stores a coordinate as integer micro-degrees plus an optional address string; every field is
 * filled through setters.
 */
package com.melroto.coushou.model;

/**
 * 坐标点对象
 */
public class GeoPoint {
	/**
	 * For example, 31.230416 degrees is held as 31230416, and even 180 degrees (180000000) fits in
	 * an int.
	 */
	private int latitudeE6; // 纬度*1E6
	private int longitudeE6; // 经度*1E6
	private String address; // 地址

	public GeoPoint() {
		super();
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public void setLatitudeE6(int latitudeE6) {
		this.latitudeE6 = latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}

	public void setLongitudeE6(int longitudeE6) {
		this.longitudeE6 = longitudeE6;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
