/*
 * Static helpers over a SharedPreferences instance: a one-shot first-run flag and a stored integer
 * sum that reads 0 until it is saved.
 */
package cn.vellerex.kfzs.tool;

import android.content.SharedPreferences;

public class DBUtils {
	public static final String DB_FIRST = "DB_FIRST";
	public static final String DB_NAME = "DB_NAME";
	public static final String SUM = "SUM";

	private DBUtils() {
	}

	public static boolean isFirstStart(SharedPreferences sp) {
		// The flag defaults to true and is cleared at once, so only the first call per preferences
		// file returns true.
		boolean b = sp.getBoolean(DB_FIRST, true);
		if (b) {
			// 第一次运行
			sp.edit().putBoolean(DB_FIRST, false).commit();
			return true;
		}
		// 不是第一次运行
		return false;
	}

	public static void saveSum(SharedPreferences sp, int sum) {
		sp.edit().putInt(SUM, sum).commit();
	}

	public static int getSum(SharedPreferences sp) {
		return sp.getInt(SUM, 0);
	}
}
