/*
 * Supplies the shared request parameters and signature, network and login checks, and a dial
 * helper. The Context comes from AppHelper when it has one, otherwise from init(). init() must
 * therefore run first if AppHelper has no context yet. addAuthParams builds on addBaseParams,
 * which builds on getSign.
 */
package com.obtarex.driver.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import com.obtarex.driver.common.AppConstants;
import com.obtarex.driver.common.network.UpdateManager;

import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * 网络请求的公共参数、签名、网络状态与登录状态
 */
public class NetworkUtils {
	/**
	 * Holds the application context only, never the context passed in.
	 */
	private static Context context;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	/** 应用的 Context; 应用尚未创建时用 init 给定的 */
	private static Context context() {
		return AppHelper.getAppContext() != null ? AppHelper.getAppContext() : context;
	}

	/** 公共参数: device, time, sign */
	public static void addBaseParams(Map<String, String> params) {
		// One timestamp feeds both the time field and the sign, so the server can recompute the
		// signature from the same value.
		String time = getTimestamp();
		params.put("device", getDeviceId(context()));
		params.put("time", time);
		params.put("sign", getSign(time, context()));
	}

	/** 公共参数加当前司机的 uid */
	public static void addAuthParams(Map<String, String> params) {
		addBaseParams(params);
		// uid is an empty string when no user id is stored.
		params.put("uid", PreferenceUtils.loadString(AppConstants.userInfoSpName, context(), AppConstants.userIdKey, ""));
	}

	public static String getTimestamp() {
		return DateUtils.getCurrentTimeMillisString();
	}

	public static String getBrand() {
		return Build.BRAND;
	}

	public static String getDeviceId(Context ctx) {
		return new DeviceInfo(ctx).getImei();
	}

	/** 签名 = MD5(time + device + signKey) */
	public static String getSign(String time, Context ctx) {
		try {
			// The parts are joined with no separator: time "123" and device "abc" hash the text
			// "123abc" followed by signKey. If MD5 is not available, the sign is empty.
			return DigestUtil.digest((time + getDeviceId(ctx) + AppConstants.signKey).getBytes());
		} catch (NoSuchAlgorithmException e) {
			return "";
		}
	}

	public static String getVersionName(Context ctx) {
		return UpdateManager.getInstance().getVersionName(ctx);
	}

	public static boolean isNetworkAvailable(Context ctx) {
		NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isConnected(Context ctx) {
		return isNetworkAvailable(ctx);
	}

	/** 未登录时为 true, 需转到登录界面 */
	public static boolean needLogin() {
		// True when the login flag is missing or false. needsLogin, isLoginExpired and isLoggedOut
		// all return this same value.
		return !PreferenceUtils.loadBoolean(AppConstants.userInfoSpName, context(), AppConstants.userIsLoginKey, false);
	}

	public static boolean needsLogin() {
		return needLogin();
	}

	public static boolean isLoginExpired() {
		return needLogin();
	}

	public static boolean isLoggedOut() {
		return needLogin();
	}

	public static void callPhone(String number, Context ctx) {
		// ACTION_DIAL only opens the dialer with the number filled in. NEW_TASK lets a Context
		// that is not an Activity start it.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}
}
