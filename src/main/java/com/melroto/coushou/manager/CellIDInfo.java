package com.melroto.coushou.manager;

/**
 * 基站对象
 */
public class CellIDInfo {
	public String mobileCountryCode; // 移动国家代码
	public String mobileNetworkCode; // 移动网络号码
	/**
	 * Location area code and cell id are ints; the country and network codes are kept as strings.
	 */
	public int locationAreaCode; // 位置区域码
	public int cellId; // 基站编号
	public String radioType;// GSM CDMA
}
