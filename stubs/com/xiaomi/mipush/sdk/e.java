// Stand-in for the MiPush SDK's obfuscated com.xiaomi.mipush.sdk.e, as the app calls it: a(Context,
// logger) installs the logger that this stand-in's push client (f) logs through.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.b.a;

public class e {

    private static a logger;

    private e() {
    }

    public static void a(Context context, a newLogger) {
        logger = newLogger;
    }

    static void log(String content) {
        if (logger != null) {
            logger.b(content);
        }
    }
}
