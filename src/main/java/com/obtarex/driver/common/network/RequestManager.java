/*
 * Keeps one Volley request queue in a static field; initialize must run before getRequestQueue,
 * which throws IllegalStateException until then.
 */
package com.obtarex.driver.common.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {

	private static RequestQueue requestQueue;

	private RequestManager() {
		//no instances
	}


	public static void initialize(Context context) {
		requestQueue = Volley.newRequestQueue(context);
	}

	public static RequestQueue getRequestQueue() {
		if (requestQueue != null) {
			return requestQueue;
		} else {
			throw new IllegalStateException("Not initialized");
		}
	}
}
