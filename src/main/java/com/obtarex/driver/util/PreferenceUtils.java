package com.obtarex.driver.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存数据存储工具类
 */

public class PreferenceUtils {
    /**
     * Holds only the preferences of the last file used by any method here. Every method fetches it
     * again by file name first, so no call depends on an earlier one.
     */
    private static SharedPreferences preferences;

    /**
     * 保存boolean数据到文件
     *
     * @param fileName 文件名
     * @param context  Context
     * @param key      key值
     * @param value    value
     */
    public static void saveBoolean(String fileName, Context context, String key, boolean value) {
        if(preferences != null) {
            preferences = null;
        }
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // commit() writes synchronously and blocks the calling thread until the value is on disk.
        preferences.edit().putBoolean(key, value).commit();
    }

    /**
     * 读取文件中key对应的值
     *
     * @param fileName     文件名
     * @param context      Context
     * @param key          key值
     * @param defaultValue 默认值
     * @return 返回给定key对应的值
     */
    public static boolean loadBoolean(String fileName, Context context, String key, boolean defaultValue) {
        if(preferences != null) {
            preferences = null;
        }
        // Returns defaultValue when the key is absent from the file.
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * 保存String数据至文件
     *
     * @param fileName 文件名
     * @param context  Context
     * @param key      key值
     * @param value    value
     */
    public static void saveString(String fileName, Context context, String key, String value) {
        if(preferences != null) {
            preferences = null;
        }
        // MODE_MULTI_PROCESS makes each fetch reload the file if another process changed it, so
        // values written elsewhere are seen here.
        preferences = context.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
        preferences.edit().putString(key, value).commit();
    }

    /**
     * 获取提供key对应的值
     *
     * @param fileName     文件名
     * @param context      Context
     * @param key          key值
     * @param defaultValue 默认值
     * @return 返回给定key对应的值
     */
    public static String loadString(String fileName, Context context, String key, String defaultValue) {
        if(preferences != null) {
            preferences = null;
        }
        preferences = context.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
        return preferences.getString(key, defaultValue);
    }

    /**
     * 保存int数据到文件
     *
     * @param fileName 文件名
     * @param context  Context
     * @param key      key值
     * @param value    value
     */
    public static void saveInt(String fileName, Context context, String key, int value) {
        if(preferences != null) {
            preferences = null;
        }
        preferences = context.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
        preferences.edit().putInt(key, value).commit();
    }

    /**
     * 读取文件中key对应的值
     *
     * @param fileName     文件名
     * @param context      Context
     * @param key          key值
     * @param defaultValue 默认值
     * @return 返回给定key对应的值
     */
    public static int loadInt(String fileName, Context context, String key, int defaultValue) {
        if(preferences != null) {
            preferences = null;
        }
        preferences = context.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
        // If the key holds a value of another type, getInt throws ClassCastException instead of
        // returning defaultValue.
        return preferences.getInt(key, defaultValue);
    }
}
