/*
 * Static helpers for network state, device identity and display size, the current time, the app's
 * version name, and the non-system launchable apps with their requested permissions or launcher
 * activities. getStatistics gathers several of these into one map of string values for an
 * activity. The constructor is private, so every call is static. The TYPE_ constants are the codes
 * fetchNetType returns and getStatistics turns back into names.
 */
package cn.vellerex.kfzs.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicMethod {
	/**
	 * These codes are not final, so changing one changes what fetchNetType returns and what
	 * getStatistics matches.
	 */
	public static  int TYPE_NONET = 0;
	public static  int TYPE_WIFI = 1;
	public static  int TYPE_CMWAP = 2;
	public static int TYPE_CMNET = 3;
	
    private PublicMethod() {};
    
    /**
     * Keeps the text before the first space, splits it on hyphens and joins fields 1 and 2 with a
     * slash, so "x-y-z t" gives "y/z". Fewer than two hyphens throws
     * ArrayIndexOutOfBoundsException, and null input throws NullPointerException.
     */
    public static String formatDate(String date) {
        String[] dates = date.split(" ")[0].split("-");
        return dates[1] + "/" + dates[2];
    }
    
    /**
     * 判断设备是否连接网络
     * 
     * @param context
     * @return
     */
    public static boolean isConnectNet(Context context) {
        ConnectivityManager connectManager = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfo = connectManager.getActiveNetworkInfo();
        // With no active network the result is false; otherwise it is that network's availability.
        return netWorkInfo == null ? false : netWorkInfo.isAvailable();
    }
    
    /**
     * 获取手机机型
     * 
     * @return
     */
    public static String fetchPhoneType() {
        return Build.MODEL;
    }
    
    /**
     * 获取系统版本
     * @return
     */
    public static String fetchSDKVersion() {
        return Build.VERSION.RELEASE;
    }
    
    /**
     * 获取终端分辨率
     * @param activity
     * @return
     */
    public static String fetchScreenSize(Activity activity) {
        // Returns the default display's pixel size as width*height, for example 720*1280.
        Display display = activity.getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        return screenWidth + "*" + screenHeight;
    }
    
    /**
     * 获取手机号码
     * @param context
     * @return
     */
    public static String fetchPhoneNum(Context context) {
    	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The platform may return null or an empty string when the SIM does not hold the number.
        return tm.getLine1Number();
    }
    
    /**
     * 获取手机IMEI码
     * @param context
     * @return
     */
    public static String fetchPhoneIMEI(Context context) {
    	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Calls the same method as getIMEI below, so both return the same value.
        return tm.getDeviceId();
    }

    /**
     * 获取终端网络类型
     * @param context
     * @return
     */
    public static int fetchNetType(Context context) {
        ConnectivityManager connectManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo netWorkInfo = connectManager.getActiveNetworkInfo();
        // No active network gives TYPE_NONET. A type equal to TYPE_WIFI (1, the same value as
        // ConnectivityManager.TYPE_WIFI) gives TYPE_WIFI. A mobile network gives TYPE_CMWAP or
        // TYPE_CMNET, depending on ApnSet's isCmwap for this context. Any other type gives
        // TYPE_NONET.
        return netWorkInfo == null ? TYPE_NONET : netWorkInfo.getType() == TYPE_WIFI
            ? TYPE_WIFI : netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE 
                ? ApnSet.getApnSet(context).isCmwap() ? TYPE_CMWAP : TYPE_CMNET : TYPE_NONET;
    }
    
    /** 
     * 获取手机运营商名称 
     */  
    public static String fetchMobileName(Context context) {  
        // 取得相关系统服务  
        TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));  
          
        return tm.getNetworkOperatorName();  
    }  
    
    /**
     * 获取手机唯一的标示：这里获取手机IMEI 
     * @param context
     * @return
     */
    public static String getIMEI(Context context) {
    	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }
    
    /**
     * 获取当前时间：年、月、日、时、分
     * @return
     */
    public static String getCurrentTime() {
    	Calendar calendar = Calendar.getInstance();
    	// Calendar months count from zero, hence the +1. Fields are not zero-padded, so minute 5
    	// appears as 5min, not 05min.
    	String curTime = calendar.get(Calendar.YEAR) + "year" + (calendar.get(Calendar.MONTH) + 1) + "month" +
    						calendar.get(Calendar.DAY_OF_MONTH) + "day" + calendar.get(Calendar.HOUR_OF_DAY) +
    							"hour" + calendar.get(Calendar.MINUTE) + "min";
    	return curTime;
    }
    
    /**
     * 获取应用版本信息
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {
    	// Starting empty means a failed lookup returns an empty string rather than null. A null or
    	// empty versionName also returns an empty string.
    	String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return versionName;
    }
    
    /**
     * 获取所有非系统应用的权限信息
     * @param context
     * @return
     */
    public static Map<String, String[]> getPermissionMap(Context context) {
    	Map<String, String[]> permissions = new HashMap<String, String[]>();
    	try {
			// The query matches activities with the MAIN action and the LAUNCHER category, so only
			// apps with a launcher entry are listed.
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
			int size = resolveInfos.size();
			for (int i = 0; i < size; i++) {
				ResolveInfo resolveInfo = resolveInfos.get(i);
				ActivityInfo info = resolveInfo.activityInfo;
				// Skips apps with FLAG_SYSTEM set. A package with several launcher activities is
				// written again under the same key.
				if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					String packageName = info.packageName;
					// requestedPermissions can be null for a package that requests none, so
					// callers may find null values in the map.
					permissions.put(packageName, context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions);
				}
			}
			return permissions;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return permissions;
    }
    
    /**
     * Uses the same launcher query and system filter as getPermissionMap. When a package has
     * several launcher activities, the last one returned is the one kept.
     */
    public static Map<String, ActivityInfo> getActivityInfoMap(Context context) {
    	Map<String, ActivityInfo> activityInfo = new HashMap<String, ActivityInfo>();
    	Intent intent = new Intent(Intent.ACTION_MAIN, null);
    	intent.addCategory(Intent.CATEGORY_LAUNCHER);
    	List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
    	int size = resolveInfos.size();
    	for (int i = 0; i < size; i++) {
    		ResolveInfo resolveInfo = resolveInfos.get(i);
    		ActivityInfo info = resolveInfo.activityInfo;
    		if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
    			String packageName = info.packageName;
    			activityInfo.put(packageName, info);
    		}
    	}
    	return activityInfo;
    }
    
    public static void deleteApk(Context context, String packageName) {
    	// Opens the system uninstall screen for the package through ACTION_DELETE with a package:
    	// URI. The user still has to confirm.
    	Uri packageURI = Uri.parse("package:" + packageName);
    	Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
    	context.startActivity(uninstallIntent);
    }
    
    public static String getAppName(Context context, String packageName) {
    	// Builds the whole launcher map again on every call. A package not in that map, such as a
    	// system app or one with no launcher entry, makes get return null, and the call then
    	// throws NullPointerException.
    	return getActivityInfoMap(context).get(packageName).loadLabel(context.getPackageManager()).toString();
    }
    
    public static void openApk(Context context, String packageName) {
    	
    }
    
    public static HashMap<String, String> getStatistics(Activity activity) {
    	HashMap<String, String> values = new HashMap<String, String>();
		// The network type is read first so it can be turned into its constant's name below.
		int netType = PublicMethod.fetchNetType(activity);
	    values.put("FIRST_IMEI", PublicMethod.getIMEI(activity));
	    values.put("FIRST_SCREEN_SIZE", PublicMethod.fetchScreenSize(activity));
	    values.put("FIRST_MOBILE_TYPE", PublicMethod.fetchPhoneType());
	    values.put("FIRST_MOBILE_NAME", PublicMethod.fetchMobileName(activity));
	    // Stays empty for TYPE_NONET, because none of the branches below matches that code.
	    String netTypeS = "";
		if (netType == PublicMethod.TYPE_WIFI) {
			netTypeS = "TYPE_WIFI";
		} else if (netType == PublicMethod.TYPE_CMWAP) 
			netTypeS = "TYPE_CMWAP";
		else if (netType == PublicMethod.TYPE_CMNET) 
			netTypeS = "TYPE_CMNET";
	    values.put("PRODUCTTYPE", DigitalBean.FOUR);
	    values.put("EVERY_NET_TYPE", netTypeS);
	    values.put("FIRST_SDK_VERSION", PublicMethod.fetchSDKVersion());
	    values.put("FIRST_MOBILE_NUM", PublicMethod.fetchPhoneNum(activity));
	    values.put("EVERY_LOGIN_TIME", PublicMethod.getCurrentTime());
	    return values;
    }
}
