/*
 * Thin wrappers over logcat, where the d/debug pair and the e/error pair behave the same, plus a
 * helper that appends text to a file.
 */
package com.obtarex.driver.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 日志工具类: 统一输出到 logcat, 空消息不抛异常
 */
public class Logger {

	public static void d(String tag, String msg) {
		// String.valueOf turns a null msg into the text "null" before it is passed to Log.
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void log(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	/**
	 * 追加内容到文件末尾
	 *
	 * @param path    文件绝对路径
	 * @param content 内容
	 */
	public static void writeFile(String path, String content) {
		File file = new File(path);
		File dir = file.getParentFile();
		// Missing parent folders are created first. The result of mkdirs is not checked, so a
		// failure shows up as an IOException below.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		// Opens the file in append mode. Try-with-resources closes the writer even on error, and
		// failures are only logged.
		try (FileWriter writer = new FileWriter(file, true)) {
			writer.write(String.valueOf(content));
		} catch (IOException e) {
			Log.e("Logger", "writeFile failed: " + e.getMessage());
		}
	}
}
