package com.obtarex.driver.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obtarex.driver.AppTestRunner;
import com.obtarex.driver.R;
import com.obtarex.driver.TestServer;
import com.obtarex.driver.common.MyApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Orders screens against the server stand-in, signed in as driver 101 with the server's data reset. */
@RunWith(AppTestRunner.class)
public abstract class OrdersTestBase {

	@Before
	public void signIn() throws Exception {
		TestServer.stub("/stub/reset");
		MyApplication.getInstance().saveLoginInfo("101", "13800138000");
	}

	/**
	 * Lets replies still on their way reach the app: Robolectric empties the main looper after each test, and a Volley
	 * request whose reply is dropped there never finishes, so the shared queue holds back every later request to its URL.
	 */
	@After
	public void deliverReplies() throws InterruptedException {
		waitFor("replies in flight", () -> TestServer.noRepliesInFlight(MyApplication.getInstance()));
	}

	/** Runs the main looper until the condition holds (network replies and timers arrive on other threads). */
	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what + " (last toast: " + lastToast() + ")");
			}
			Thread.sleep(20);
		}
	}

	static JSONObject serverOrder(String id) throws Exception {
		return TestServer.stub("/stub/state").getJSONObject("orders").getJSONObject(id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String lastToast() {
		return ShadowToast.getLatestToast() == null ? null : text(ShadowToast.getLatestToast().getView(), R.id.tv_toast_message);
	}

	/** The newest dialog holding the given view, once it is showing. */
	static Dialog dialogWith(final int id) throws InterruptedException {
		waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog();
	}
}
