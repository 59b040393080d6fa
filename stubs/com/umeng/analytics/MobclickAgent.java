// Stand-in for the Umeng analytics SDK's MobclickAgent, as the app calls it: page sessions, the
// start-up call (updateOnlineConfig), error reports (reportError) and the call made before the
// process is killed (onKillProcess). The real SDK sends these to an analytics service that cannot be
// had here; this plain stand-in only logs them.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
        Log.i(TAG, "session resumed: " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "session paused: " + context.getClass().getName());
    }

    public static void updateOnlineConfig(Context context) {
        Log.i(TAG, "started: " + context.getPackageName());
    }

    public static void reportError(Context context, String error) {
        Log.e(TAG, "error report: " + error);
    }

    public static void onKillProcess(Context context) {
        Log.i(TAG, "process ending: " + context.getPackageName());
    }
}
