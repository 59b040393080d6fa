// Stand-in for the Umeng analytics SDK's obfuscated com.umeng.analytics.b, as the app calls it: d is
// the start-up call, a reports an error text, e is called before the process is killed. The real SDK
// sends these to an analytics service that cannot be had here; this plain stand-in only logs them.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class b {

    private b() {
    }

    public static void a(Context context, String error) {
        Log.e(MobclickAgent.TAG, "error report: " + error);
    }

    public static void d(Context context) {
        Log.i(MobclickAgent.TAG, "started: " + context.getPackageName());
    }

    public static void e(Context context) {
        Log.i(MobclickAgent.TAG, "process ending: " + context.getPackageName());
    }
}
