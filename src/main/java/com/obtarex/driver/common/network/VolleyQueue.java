/*
 * Holds one process-wide Volley request queue. init builds it from the given context and replaces
 * any earlier queue, while getQueue throws IllegalStateException until init has run.
 */
package com.obtarex.driver.common.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Volley 网络队列单例类
 */
public class VolleyQueue {
    private static RequestQueue requestQueue;

    private VolleyQueue() {
    }

    public static void init(Context applicationContext) {
        requestQueue = Volley.newRequestQueue(applicationContext);
    }

    public static RequestQueue getQueue() {
        if (null == requestQueue) {
            throw new IllegalStateException("Not initialized");
        }

        return requestQueue;
    }
}
