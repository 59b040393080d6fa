// Stand-in for the Umeng analytics SDK's MobclickAgent. The real SDK reports page sessions to an
// analytics service that cannot be had here; this plain stand-in only logs them.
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
}
