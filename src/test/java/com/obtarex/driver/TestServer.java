package com.obtarex.driver;

import android.content.Context;

import com.obtarex.driver.net.VolleyRequestManager;
import com.obtarex.stubserver.StubServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Starts the server stand-in once per test JVM (127.0.0.1, a free port) and points the app at it through the
 * system property driver.server, unless that is already set. Call ensure() before the app's classes load.
 */
public class TestServer {

	public static synchronized String ensure() {
		synchronized (System.getProperties()) { // one server for all Robolectric sandboxes
			String url = System.getProperty("driver.server");
			if (url == null) {
				try {
					url = StubServer.start(0).baseUrl();
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
				System.setProperty("driver.server", url);
			}
			return url;
		}
	}

	/** True once the app's Volley queue holds no unfinished request (counted by a filter that cancels none). */
	public static boolean noRepliesInFlight(Context context) {
		int[] inFlight = { 0 };
		VolleyRequestManager.getInstance(context).getRequestQueue().cancelAll(r -> inFlight[0]++ < 0);
		return inFlight[0] == 0;
	}

	/** GET a path of the server, e.g. "/stub/reset" or "/stub/state" (recorded state as JSON). */
	public static JSONObject stub(String path) throws Exception {
		try (InputStream in = new URL(ensure() + path).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
