package com.obtarex.driver.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备标识: IMEI, 读不到时 (无权限, Android 10 起) 用 ANDROID_ID
 */
public class DeviceInfo {
	private Context context;

	public DeviceInfo(Context context) {
		this.context = context.getApplicationContext();
	}

	public String getImei() {
		try {
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			if (imei != null) {
				return imei;
			}
		} catch (RuntimeException e) {
			// SecurityException: 无 READ_PHONE_STATE 或 Android 10 起不再开放
		}
		return "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
