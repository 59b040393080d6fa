/*
 * Drives XiaomiMessageReceiver through broadcasts shaped like the Xiaomi push SDK's, with driver
 * 101 signed in and the stub server reset before each test. arrive() sends a message-arrived
 * broadcast that carries order_id and message_type. started() drains the started-activity queue
 * until it finds a given class. popup() builds PushReceiverActivity from that intent and waits
 * until its order details have loaded. The tests cover an added order, a deleted order, a
 * notification click, and the register and alias command results kept on the receiver.
 */
package com.obtarex.driver.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.obtarex.driver.AppTestRunner;
import com.obtarex.driver.R;
import com.obtarex.driver.TestServer;
import com.obtarex.driver.common.MyApplication;
import com.obtarex.driver.msg.PushReceiverActivity;
import com.obtarex.driver.net.NetAPI;
import com.obtarex.driver.ui.activity.index.HomeActivity;
import com.obtarex.driver.ui.activity.query.OrderDescActivity2;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Push messages reaching XiaomiMessageReceiver through the push stand-in's broadcasts, signed in as driver 101. */
@RunWith(AppTestRunner.class)
public class PushTest {
	private Application app;

	@Before
	public void signIn() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestServer.stub("/stub/reset");
		MyApplication.getInstance().saveLoginInfo("101", "13800138000");
	}

	/**
	 * Polls every 20 ms and idles the main looper between checks so that posted callbacks run. The
	 * test fails once 15 seconds have passed without the condition holding.
	 */
	private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The push stand-in's notification broadcast with the message's extras. */
	private void arrive(String orderId, String type) {
		Bundle extra = new Bundle();
		extra.putString("order_id", orderId);
		extra.putString("message_type", type);
		// setPackage limits delivery to this app's own receivers.
		app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE_ARRIVED).setPackage(app.getPackageName())
				.putExtra(PushMessageReceiver.EXTRA_EXTRA, extra));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent started(Class<?> type) {
		Intent intent;
		// getNextStartedActivity removes each intent it returns, so any non-matching intents
		// skipped here are gone for later calls.
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			if (intent.getComponent().getClassName().equals(type.getName())) {
				return intent;
			}
		}
		throw new AssertionError(type.getSimpleName() + " not started");
	}

	private PushReceiverActivity popup() throws InterruptedException {
		Intent intent = started(PushReceiverActivity.class);
		// The popup is launched from a receiver, which is not an activity context, so its intent
		// must carry FLAG_ACTIVITY_NEW_TASK.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		final PushReceiverActivity popup = Robolectric.buildActivity(PushReceiverActivity.class, intent).setup().get();
		// The start address is filled in only once the order details have been fetched.
		waitFor("order", () -> popup.startAddressText.getText().length() > 0);
		return popup;
	}

	@Test
	public void addedOrderReloadsHomeAndOpensThePopupThenTheDetail() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final ListView list = (ListView) home.findViewById(R.id.lv_home_order);
		// The stub server's reset data gives four orders on the home list.
		waitFor("orders", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		final boolean[] done = new boolean[1];
		// Finishing order 1002 first gives a count to watch. Once the push arrives, the home list
		// drops from 4 to 3, which proves the list was fetched again.
		NetAPI.getInstance(home).updateOrderStatus("1002", "Finish", ok -> done[0] = ok);
		waitFor("finish 1002", () -> done[0]);

		arrive("1001", "order_add");
		waitFor("home reload", () -> list.getAdapter().getCount() == 3);
		PushReceiverActivity popup = popup();
		assertEquals("深圳市  科技园地铁站A口", popup.startAddressText.getText().toString());
		assertTrue(popup.orderTimeText.getText().length() > 0);
		assertEquals(View.VISIBLE, popup.viewOrderItemButton.getVisibility());

		popup.viewOrderItemButton.performClick();
		Intent detail = started(OrderDescActivity2.class);
		// The detail screen opens for order 1001 marked as today's order, and the popup finishes
		// itself.
		assertEquals("1001", detail.getStringExtra("suborderG"));
		assertTrue(detail.getBooleanExtra("is_today_order", false));
		assertTrue(popup.isFinishing());
	}

	@Test
	public void deletedOrderPopupOffersNoDetail() throws Exception {
		arrive("1004", "order_delete");
		PushReceiverActivity popup = popup();
		assertEquals(View.GONE, popup.viewOrderItemButton.getVisibility());
		// For a deleted order the popup hides the detail button and stays open.
		assertFalse(popup.isFinishing());
	}

	@Test
	public void notificationClickOpensHome() {
		app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
				.putExtra(PushMessageReceiver.EXTRA_NOTIFICATION_CLICKED, true));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue((started(HomeActivity.class).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void registerAndAliasResultsAreKept() throws Exception {
		// the app registered on start and set the alias on sign-in; a refused alias keeps the last one
		MiPushClient.setAlias(app, "", null);
		XiaomiMessageReceiver receiver = new XiaomiMessageReceiver();
		// Every broadcast the SDK sent with a command extra is replayed, in send order, into a new
		// receiver, which then keeps the register and alias results.
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (intent.hasExtra(PushMessageReceiver.EXTRA_COMMAND)) {
				receiver.onReceive(app, intent);
			}
		}
		// The registration id must match the one stored in the SDK's "mipush" preferences, and the
		// kept alias is the phone saved at sign-in.
		assertEquals(app.getSharedPreferences("mipush", 0).getString("reg_id", null), field(receiver, "mRegId"));
		assertEquals("13800138000", field(receiver, "mAlias"));
	}

	/**
	 * getDeclaredField only searches the object's own class, not its superclasses.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
