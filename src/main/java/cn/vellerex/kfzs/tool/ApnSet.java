/*
 * Reads the active network's extra info, which the class comment takes as the access point name,
 * and wraps it so callers can test it against cmwap, ignoring case.
 */
package cn.vellerex.kfzs.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前移动网络的接入点(APN)
 */
public class ApnSet {
	private static final String CMWAP = "cmwap";
	private String apn;

	private ApnSet(String apn) {
		this.apn = apn;
	}

	/**
	 * 取当前活动网络的接入点名称，没有网络时为null
	 */
	public static ApnSet getApnSet(Context context) {
		ConnectivityManager connectManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWorkInfo = connectManager.getActiveNetworkInfo();
		// With no active network apn stays null, and isCmwap on the constant then returns false
		// rather than throwing.
		return new ApnSet(netWorkInfo == null ? null : netWorkInfo.getExtraInfo());
	}

	/**
	 * 接入点是否为cmwap
	 */
	public boolean isCmwap() {
		return CMWAP.equalsIgnoreCase(apn);
	}
}
