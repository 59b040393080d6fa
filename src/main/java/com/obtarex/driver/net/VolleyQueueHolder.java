/*
 * Holds one process-wide Volley request queue: init builds it from a context, and getRequestQueue
 * hands it out. init must run before any getRequestQueue call.
 */
package com.obtarex.driver.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;


public class VolleyQueueHolder {

    private static RequestQueue requestQueue;
    private VolleyQueueHolder(){

    }

    /**
     * 初始化请求队列
     */
    public static void init(Context context){
        // Calling init again replaces the held queue with a new one.
        requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * 返回请求队列
     */
    public static RequestQueue getRequestQueue(){
        if(requestQueue == null){
            throw  new IllegalStateException("Not initialized");
        }
        return requestQueue;
    }
}
