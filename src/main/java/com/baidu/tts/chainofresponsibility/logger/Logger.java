/*
 * Writes tagged messages to the Android log at verbose or debug level; a null message is logged as
 * the text null.
 */
package com.baidu.tts.chainofresponsibility.logger;

import android.util.Log;

public class Logger {

    public static void log(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

}
