/*
 * Reads the app's manifest meta-data and version name once, in init, and keeps them in static
 * fields for later getters. init must run before any other method, because getPackageName and
 * getMetaData use the stored Activity, and the other getters return defaults until init fills
 * them.
 */
package com.ixriza.framework;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class TargetConfigure {

	private static boolean s_isBeta = false;
	private static boolean s_isAR = true;
	private static int s_payChannel = 0;
	private static String s_appVersion;
	private static String s_publish_key;
	private static Activity instance;
	
	/**
	 * Keeps the Activity for later lookups, then reads the IABKEY, IS_DEVELOPER and PAY_CHANNEL
	 * meta-data entries and the package version name.
	 */
	public static void init(Activity instance){
		TargetConfigure.instance = instance;
		ApplicationInfo appInfo = null;
		try {
			appInfo = instance.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
		s_isAR = true;
		s_publish_key = appInfo.metaData.get("IABKEY").toString();
		
		// Stays at 0.0.1 when the package info lookup throws, since that exception is ignored.
		String versionName = "0.0.1";
		try {
			versionName = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;//获取版本号
		} catch (Exception e) {
		}
		s_isBeta = appInfo.metaData.getBoolean("IS_DEVELOPER");
		s_appVersion = versionName;
		s_payChannel = appInfo.metaData.getInt("PAY_CHANNEL");
	}

	public static boolean isBeta() {
		return s_isBeta;
	}

	public static boolean isAR() {
		return s_isAR;
	}

	public static int getPayChannel() {
		return s_payChannel;
	}

	public static String getPackageName() {
		return instance.getPackageName();
	}

	/**
	 * Looks the meta-data up again on each call and returns "" when the key is absent or the
	 * lookup throws.
	 */
	public static String getMetaData(String key) {
		try {
			ApplicationInfo appInfo = instance.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Object value = appInfo.metaData.get(key);
			if (value != null) {
				return value.toString();
			}
		} catch (Exception e) {

		}
		return "";
	}
	
	public static String get_publish_key(){
		return s_publish_key;
	}
	
	public static String getVersion() {
		return s_appVersion;
	}

}
