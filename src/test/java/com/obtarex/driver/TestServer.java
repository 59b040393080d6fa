package com.obtarex.driver;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.obtarex.driver.common.network.VolleyQueue;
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

	/** True once the app's Volley queues hold no unfinished request (counted by a filter that cancels none). */
	public static boolean noRepliesInFlight(Context context) {
		int[] inFlight = { 0 };
		VolleyRequestManager.getInstance(context).getRequestQueue().cancelAll(r -> inFlight[0]++ < 0);
		VolleyQueue.getQueue().cancelAll(r -> inFlight[0]++ < 0); // the start-up request for the upload intervals
		return inFlight[0] == 0;
	}

	/**
	 * Runs the main looper until the replies in flight have reached the app, as OrdersTestBase does: Robolectric
	 * resets the app after each test, and a start-up reply arriving then would find no app to start its service.
	 */
	public static void deliverReplies(Context context) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!noRepliesInFlight(context)) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for replies in flight");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** GET a path of the server, e.g. "/stub/reset" or "/stub/state" (recorded state as JSON). */
	public static JSONObject stub(String path) throws Exception {
		try (InputStream in = new URL(ensure() + path).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
