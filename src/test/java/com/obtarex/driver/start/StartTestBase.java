package com.obtarex.driver.start;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obtarex.driver.AppTestRunner;
import com.obtarex.driver.R;
import com.obtarex.driver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Start-up, update and sign-in screens against the server stand-in, its data reset before each test. */
@RunWith(AppTestRunner.class)
public abstract class StartTestBase {

	@Before
	public void resetServer() throws Exception {
		TestServer.stub("/stub/reset");
	}

	/** As in OrdersTestBase: replies in flight reach the app before Robolectric empties the main looper. */
	@After
	public void deliverReplies() throws InterruptedException {
		waitFor("replies in flight", () -> TestServer.noRepliesInFlight(app()));
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds (replies arrive on Volley's and the app's threads). */
	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** The next activity the app starts, waited for. */
	static Intent nextStarted() throws InterruptedException {
		final Intent[] next = new Intent[1];
		waitFor("an activity start", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
		return next[0];
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String lastToast() {
		return ShadowToast.getLatestToast() == null ? null : text(ShadowToast.getLatestToast().getView(), R.id.tv_toast_message);
	}

	static void waitForToast(final String text) throws InterruptedException {
		waitFor("toast " + text, () -> text.equals(lastToast()));
	}
}
