/*
 * Robolectric tests of the driver's home screen. Each test starts HomeActivity, waits for the
 * order list to fill from the test server, then drives the UI and checks views, started intents,
 * dialogs and the server's recorded state. Server-side changes go through
 * NetAPI.updateOrderStatus, and a callback flag confirms them before the event that should trigger
 * a reload is posted (a MessageId, a MessageFlag or the order-list broadcast), so the reload sees
 * the new data. Rows are built straight from the adapter, so they show the adapter's current data
 * rather than what is laid out on screen.
 */
package com.obtarex.driver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.obtarex.driver.R;
import com.obtarex.driver.TestServer;
import com.obtarex.driver.common.AppConstants;
import com.obtarex.driver.entity.OrderListItem;
import com.obtarex.driver.entity.NaviPointBean;
import com.obtarex.driver.msg.MessageFlag;
import com.obtarex.driver.msg.MessageId;
import com.obtarex.driver.net.NetAPI;
import com.obtarex.driver.ui.activity.index.HomeActivity;
import com.obtarex.driver.ui.activity.navi.ShowDriveRouteActivity;
import com.obtarex.driver.ui.adapter.OrderListAdapter;
import com.obtarex.driver.ui.adapter.OrderListAdapter2;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;

public class HomeOrdersTest extends OrdersTestBase {
	private HomeActivity home;
	private ListView list;

	@Before
	public void openHome() throws Exception {
		// setup() takes the activity through create, start and resume, so it has already asked for
		// the orders; the load is asynchronous, hence the wait below, and every test may then rely
		// on at least one row.
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		list = (ListView) home.findViewById(R.id.lv_home_order);
		waitFor("orders", () -> list.getAdapter().getCount() > 0);
	}

	/**
	 * A null convertView makes the adapter inflate a fresh row on each call, so a row fetched
	 * before a data change keeps its old state; call row again to see the change.
	 */
	private View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void homeListsTheDriversOpenOrdersAndCountsThem() {
		// driver 101 has 1001 (2 adults, 1 child), 1002 and 1004 (1 adult each) and goods order 1003 open
		assertEquals(4, list.getAdapter().getCount());
		// The header counters sum over the open orders: adults are 2 from 1001 plus 1 each from
		// 1002 and 1004, which gives 4; children are 1 and goods orders are 1.
		assertEquals("4", text(home.getWindow().getDecorView(), R.id.tv_unfinish_order_count));
		assertEquals("4", text(home.getWindow().getDecorView(), R.id.tv_order_adult_count));
		assertEquals("1", text(home.getWindow().getDecorView(), R.id.tv_order_child_count));
		assertEquals("1", text(home.getWindow().getDecorView(), R.id.tv_order_goods_count));
		View first = row(0);
		assertEquals("深圳市  科技园地铁站A口", text(first, R.id.tv_start_address));
		assertEquals("2 大人 , 1 小孩", text(first, R.id.tv_order_type));
		assertEquals("等待接驾", text(first, R.id.tv_order_status));
		assertEquals("尾号 5678", text(first, R.id.tv_passenger_phone_last_4_num));
		// Row 2 is goods order 1003, which shows the goods label in place of head counts.
		assertEquals("物单", text(row(2), R.id.tv_order_type));
	}

	@Test
	public void pushedMessageIdReloadsTheList() throws Exception {
		// A one-element array lets the callback lambda set a flag, since captured locals must be
		// effectively final.
		final boolean[] done = new boolean[1];
		NetAPI.getInstance(home).updateOrderStatus("1002", "Finish", ok -> done[0] = ok);
		waitFor("finish 1002", () -> done[0]);
		// The MessageId is posted only after the server has confirmed 1002 finished, so the reload
		// it triggers returns 3 orders.
		EventBus.getDefault().post(new MessageId("1002"));
		assertEquals(list.getAdapter().getCount(), list.getCount()); // the list is told at once that its rows went
		waitFor("reload", () -> list.getAdapter().getCount() == 3);
		assertEquals("3", text(home.getWindow().getDecorView(), R.id.tv_unfinish_order_count));
	}

	@Test
	public void callingThePassengerMarksTheRowAndDials() {
		View first = row(0);
		assertEquals(View.GONE, first.findViewById(R.id.tv_is_called).getVisibility());
		// The call button first asks for confirmation; only the positive button dials.
		first.findViewById(R.id.ll_call).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work posted to the main looper, so the dial intent is started and the called
		// marker is set before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13712345678", dial.getDataString());
		// row(0) is rebuilt here, because the view fetched above was inflated before the call.
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.tv_is_called).getVisibility());
	}

	@Test
	public void rowsHandOutTheirOwnOrderAndAnEndedRowCallsNoOne() {
		OrderListAdapter2 adapter = (OrderListAdapter2) list.getAdapter();
		assertEquals("1001", ((OrderListItem) adapter.getItem(0)).getOrderId());
		assertEquals("1002", ((OrderListItem) adapter.getItem(1)).getOrderId());
		// A plain OrderListAdapter over the same orders list must index items the same way as
		// OrderListAdapter2.
		assertEquals("1001", ((OrderListItem) new OrderListAdapter(home, adapter.orders).getItem(0)).getOrderId());

		View recycled = row(0); // shown for 1001, then reused for an ended order
		// Inserting at index 0 moves 1001 to index 1, so getView(0, recycled, …) rebinds the view
		// that first showed 1001 with order 2001, whose status is Finish.
		adapter.orders.add(0, new OrderListItem("2001", "", "0", "Finish", "P", "1", "0", "", "深圳市", "", "A", "广州市", "",
				"B", "0", "0", "0", "", "13700000000", "2024-01-01 09:30", "", "0", "0", "1", false, "", ""));
		// Holds the latest dialog so that an unchanged reference afterwards shows the click opened
		// none.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		adapter.getView(0, recycled, list).findViewById(R.id.tv_passenger_phone).performClick();
		assertEquals(before, ShadowAlertDialog.getLatestAlertDialog()); // no call confirmation
	}

	@Test
	public void aTemplateSmsReachesTheServer() throws Exception {
		row(0).findViewById(R.id.ll_send_sms).performClick();
		Dialog dialog = dialogWith(R.id.lv_sms_templates);
		final ListView templates = (ListView) dialog.findViewById(R.id.lv_sms_templates);
		// Templates load asynchronously; the test needs all three before it picks one.
		waitFor("templates", () -> templates.getAdapter() != null && templates.getAdapter().getCount() == 3);
		String template = (String) templates.getAdapter().getItem(1);
		// Selects the second template (position 1), whose text is compared with what the server
		// received.
		templates.performItemClick(null, 1, 1);
		dialog.findViewById(R.id.tv_sms_send).performClick();
		waitFor("sent", () -> !dialog.isShowing());
		// The stub's state records every SMS it received; exactly one must arrive, carrying the
		// first order's id, the passenger's mobile and the chosen text.
		JSONArray sms = TestServer.stub("/stub/state").getJSONArray("sms");
		assertEquals(1, sms.length());
		assertEquals("1001", sms.getJSONObject(0).getString("orderID"));
		assertEquals("13712345678", sms.getJSONObject(0).getString("memberMobile"));
		assertEquals(template, sms.getJSONObject(0).getString("content"));
	}

	@Test
	public void choosingThePickupOpensTheInAppRoute() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager locationManager = home.getSystemService(LocationManager.class);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(22.55);
		here.setLongitude(113.93);
		// The fix is stamped with the current time so it counts as fresh.
		here.setTime(System.currentTimeMillis());
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locationManager).simulateLocation(here);

		// Installing a package under this name makes the sheet list that map client as installed,
		// while the other client is marked as not installed.
		PackageInfo gaode = new PackageInfo();
		gaode.packageName = "com.autonavi.minimap";
		shadowOf(home.getPackageManager()).installPackage(gaode);

		row(0).findViewById(R.id.ll_navi).performClick();
		dialogWith(R.id.ll_select_start).findViewById(R.id.ll_select_start).performClick();
		ViewGroup sheet = (ViewGroup) dialogWith(R.id.ll_sheet_items).findViewById(R.id.ll_sheet_items);
		// Three entries: in-app navigation first, then the two external clients.
		assertEquals(3, sheet.getChildCount());
		assertEquals("高德地图客户端", ((TextView) sheet.getChildAt(1)).getText().toString()); // installed
		assertEquals("百度地图客户端 (未安装)", ((TextView) sheet.getChildAt(2)).getText().toString());
		sheet.getChildAt(0).performClick(); // APP内置导航

		Intent route = shadowOf(home).getNextStartedActivity();
		assertEquals(ShowDriveRouteActivity.class.getName(), route.getComponent().getClassName());
		NaviPointBean point = route.getParcelableExtra("entity");
		// "113.953,22.540" is longitude first; the driver's fix is the route's start
		assertEquals(22.540, point.altitude, 1e-9);
		assertEquals(113.953, point.heading, 1e-9);
		// The route's start is the simulated fix of 22.55, not the pickup.
		assertEquals(22.55, point.latitude, 1e-9);
		assertEquals("科技园地铁站A口", point.name);

		ShowDriveRouteActivity routeScreen = Robolectric.buildActivity(ShowDriveRouteActivity.class, route).setup().get();
		MapView map = (MapView) routeScreen.findViewById(R.id.map);
		// The wait ends once more than two markers are on the map; the pickup marker is then found
		// by its snippet. If none matches, end stays null and the checks below fail.
		waitFor("route", () -> map.getMap().getMapScreenMarkers().size() > 2);
		Marker end = null;
		for (Marker m : map.getMap().getMapScreenMarkers()) {
			if ("科技园地铁站A口".equals(m.getSnippet())) {
				end = m;
			}
		}
		assertEquals(22.540, end.getPosition().latitude, 1e-9);
		assertEquals(113.953, end.getPosition().longitude, 1e-9);
		assertTrue(text(routeScreen.getWindow().getDecorView(), R.id.tv_center_title).contains("科技园地铁站A口"));
	}

	@Test
	public void networkFlagsAndTheOrderBroadcastReloadAndBackTwiceLeaves() throws Exception {
		View banner = home.findViewById(R.id.ll_show_no_network);
		// MessageFlag(false) reports the network as lost; idling delivers it, so the banner is
		// visible.
		EventBus.getDefault().post(new MessageFlag(false));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		banner.performClick();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

		final boolean[] done = new boolean[2];
		NetAPI.getInstance(home).updateOrderStatus("1002", "Finish", ok -> done[0] = ok);
		waitFor("finish 1002", () -> done[0]);
		// MessageFlag(true) both hides the banner and reloads, so finished order 1002 drops out
		// and 3 rows remain.
		EventBus.getDefault().post(new MessageFlag(true));
		waitFor("reload when back online", () -> list.getAdapter().getCount() == 3);
		assertEquals(View.GONE, banner.getVisibility());

		NetAPI.getInstance(home).updateOrderStatus("1001", "Aboard", ok -> done[1] = ok);
		waitFor("1001 aboard", () -> done[1]);
		// The server already has 1001 as Aboard, but the list still shows the waiting status
		// because nothing has reloaded yet.
		assertEquals("等待接驾", text(row(0), R.id.tv_order_status));
		// The broadcast carries update_order_list=true; the wait then expects row 0 to show the
		// in-progress status.
		home.sendBroadcast(new Intent(AppConstants.updateOrderListBroadcast).putExtra("update_order_list", true));
		waitFor("reload on the broadcast", () -> list.getAdapter().getCount() > 0 && "行驶中".equals(text(row(0), R.id.tv_order_status)));

		// The first back press only shows the press-again toast; the second one finishes the
		// activity.
		home.onBackPressed();
		assertEquals("再按一次退出", lastToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}
}
