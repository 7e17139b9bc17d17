/*
 * String constants used as keys. Each constant's value equals its own name except EVERY_POSITION,
 * whose value is "KEY_POSITION", so a lookup by that name must use "KEY_POSITION".
 */
package cn.vellerex.kfzs.tool;

public class CommKey {
	
	/**
	 * Unlike the constants below, these two are not final, so any code can reassign them and
	 * change the key that every later reader sees.
	 */
	public static String KEY_RELATION = "KEY_RELATION";
	public static String KEY_INFO = "KEY_INFO";
	
	public static final String ID = "ID";
	public static final String TIMESNUMBER = "TIMESNUMBER";
	public static final String VERSION = "VERSION";
	public static final String URL = "URL";
	public static final String BEGINTIME = "BEGINTIME";
	public static final String OUTTIME = "OUTTIME";
	public static final String ENDTIME = "ENDTIME";
	public static final String SCORE = "SCORE";
	public static final String PRODUCTTYPE = "PRODUCTTYPE";

	// 记录手机唯一数据
	public static final String FIRST_IMEI = "FIRST_IMEI";
	// 记录手机首次登录客户端的版本
	public static final String FIRST_SDK_VERSION = "FIRST_SDK_VERSION";
	// 记录手机首次登录客户端的屏幕大小
	public static final String FIRST_SCREEN_SIZE = "FIRST_SCREEN_SIZE";
	// 记录手机首次登录的网络类型
	public static final String FIRST_MOBILE_TYPE = "FIRST_MOBILE_TYPE";
	// 记录手机首次登录的手机号码
	public static final String FIRST_MOBILE_NUM = "FIRST_MOBILE_NUM";
	// 记录手机首次登录的运营商名称
	public static final String FIRST_MOBILE_NAME = "FIRST_MOBILE_NAME";
	
	
	public static final String LOGIN_TIME = "LOGIN_TIME";
	public static final String EVERY_LOGIN_TIME = "EVERY_LOGIN_TIME";
	public static final String EVERY_NET_TYPE = "EVERY_NET_TYPE";
	public static final String EVERY_NET_NAME = "EVERY_NET_NAME";
	public static final String EVERY_POSITION = "KEY_POSITION";

}
