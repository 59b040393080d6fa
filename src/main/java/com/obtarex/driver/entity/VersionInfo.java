/*
 * Holds an app version's code, name, download address and update log, and builds one from a JSON
 * object through fromJson.
 */
package com.obtarex.driver.entity;

import android.widget.Toast;

import com.obtarex.driver.common.MyApplication;

import org.json.JSONObject;

/**
 * App新版本的信息
 */

public class VersionInfo {

	private int versionCode;// 版本号

	private String versionName;

	private String downloadUrl;

	private String updateLog;

	public VersionInfo(int versionCode, String versionName, String downloadUrl, String updateLog) {
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.downloadUrl = downloadUrl;
		this.updateLog = updateLog;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}

	/**
	 * Returns null and shows a short toast through the application context when json is null.
	 * Otherwise it reads each key with optString, so missing text keys become empty strings.
	 */
	public static VersionInfo fromJson(JSONObject json) {
		VersionInfo info = null;
		if (json == null) {

			Toast.makeText(MyApplication.getInstance(), "服务器解析json错误", Toast.LENGTH_SHORT).show();
		} else {
			// optString yields an empty string for a missing versionCode, and parseInt then throws
			// NumberFormatException, which propagates to the caller. A value such as "12" parses
			// to 12.
			int versionCode = Integer.parseInt(json.optString("versionCode"));
			String versionName = json.optString("versionName");
			String downloadUrl = json.optString("downloadUrl");
			String updateLog = json.optString("updateLog");

			info = new VersionInfo(versionCode, versionName, downloadUrl, updateLog);
		}
		return info;
	}
}
