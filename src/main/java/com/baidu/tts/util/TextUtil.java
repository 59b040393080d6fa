package com.baidu.tts.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.nio.charset.Charset;

public class TextUtil {

    /**
     * 文本最大长度（GBK字节数）
     */
    private static final int MAX_TEXT_BYTES = 1024;

    /**
     * Null when the text fits in MAX_TEXT_BYTES GBK bytes; otherwise the text itself.
     */
    public static String checkTextLength(String text) {
        if (text.getBytes(Charset.forName("GBK")).length <= MAX_TEXT_BYTES) {
            return null;
        }
        return text;
    }

    /**
     * The app's manifest meta-data, or null without a context or when there is none.
     */
    public static Bundle getMetaData(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

}
