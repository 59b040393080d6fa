/*
 * Reports the OS release, SDK level and device model from Build; the OS name is "Android "
 * followed by the release string.
 */
package com.obtarex.driver.util;

import android.os.Build;

/**
 * 手机系统信息
 */
public class DeviceUtils {

	public static String getOsName() {
		return "Android " + Build.VERSION.RELEASE;
	}

	public static String getSdkVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}
}
