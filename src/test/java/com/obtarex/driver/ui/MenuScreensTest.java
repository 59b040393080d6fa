/*
 * Robolectric tests of the screens reached from the home screen's side menu: My Center, the order
 * and car-record queries with their calendar, leave management and web pages. The helpers let a
 * test follow the app's navigation. next takes each started intent in turn, start builds the
 * activity an intent names, popup returns the latest popup window (the menu or the calendar), and
 * pick, drag, decoded and scrollsTo play the gestures and read back what is shown. Server data
 * comes from the test server's stubs; login state is changed through MyApplication.
 */
package com.obtarex.driver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtarex.driver.R;
import com.obtarex.driver.TestServer;
import com.obtarex.driver.common.AppConstants;
import com.obtarex.driver.common.MyApplication;
import com.obtarex.driver.net.NetAPI;
import com.obtarex.driver.ui.activity.index.HomeActivity;
import com.obtarex.driver.ui.activity.index.LeftMenuPopup;
import com.obtarex.driver.ui.activity.menu.AttendanceActivity;
import com.obtarex.driver.ui.activity.query.CarDescActivity;
import com.obtarex.driver.ui.activity.query.CustomQueryActivity;
import com.obtarex.driver.ui.activity.query.MyCenterActivity;
import com.obtarex.driver.ui.activity.query.OrderDescActivity2;
import com.obtarex.driver.ui.activity.query.OrderListActivity;
import com.obtarex.driver.ui.activity.query.WebContentActivity;
import com.obtarex.driver.ui.activity.user.LoginActivity;
import com.obtarex.driver.ui.activity.user.ResetPasswordActivity;
import com.obtarex.driver.ui.widget.calendar.KCalendar;
import com.obtarex.driver.util.DateUtils;
import com.obtarex.driver.util.NetworkUtils;

import org.junit.Test;

import java.time.Duration;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Side menu, My Center, order queries with the calendar, car records, leave and web pages. */
public class MenuScreensTest extends OrdersTestBase {

	/**
	 * getNextStartedActivity removes the intent it returns, so repeated calls walk through the
	 * started intents and give null once none are left.
	 */
	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * The activity class is looked up by the component name in the intent, so a test can build
	 * whichever screen the app asked for; the caller's variable fixes T through the unchecked
	 * cast.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, so the count is taken
	 * from the wrapped adapter to leave out the header and footer; -1 means no adapter is set yet,
	 * which keeps it apart from an empty result.
	 */
	private static int listed(PullToRefreshListView list) {
		ListView lv = list.getRefreshableView();
		return lv.getAdapter() == null ? -1 : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Picks a day in the open calendar popup (a greyed day of the next/last month first pages there) and confirms. */
	private static void pick(String date) {
		View root = popup().getContentView();
		KCalendar calendar = root.findViewById(R.id.popupwindow_calendar);
		calendar.findViewWithTag(date).performClick();
		calendar.findViewWithTag(date).performClick();
		root.findViewById(R.id.popupwindow_calendar_bt_enter).performClick();
		// Idling lets the popup's confirmation reach the screen's date fields before the caller
		// checks them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sends one touch gesture at x = 100: the first y is ACTION_DOWN, the last is ACTION_UP and
	 * those between are ACTION_MOVE, 20 ms apart. For example, drag(list, 10, 40, 120, 400, 900,
	 * 900) presses at y 10, moves down to 900 and lifts there, a pull of 890 px.
	 */
	private static void drag(View v, float... ys) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0));
		}
	}

	/** What the menu's QR image says once the server's 160 px image replaces the placeholder, else null. */
	private static String decoded(ImageView image) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // Picasso batches its results by the clock
		Bitmap b = image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
		// The width check tells the server's 160 px image from the placeholder, so the caller
		// keeps waiting until the real image arrives.
		if (b == null || b.getWidth() != 160) {
			return null;
		}
		int[] pixels = new int[b.getWidth() * b.getHeight()];
		b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		try {
			// PURE_BARCODE tells the reader the image holds only the code with no border. A
			// ReaderException becomes null, so a half-drawn image simply means waiting longer.
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(),
					b.getHeight(), pixels))), Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	/** The view is cut off at first (the host's 320x470 dp screen) and wholly shown once its ScrollView is at the end. */
	private static void scrollsTo(View v) {
		// Walks up the parents to the nearest ScrollView that holds the view.
		View scroll = v;
		while (!(scroll instanceof ScrollView)) {
			scroll = (View) scroll.getParent();
		}
		Rect shown = new Rect();
		assertFalse(v.getLocalVisibleRect(shown) && shown.height() == v.getHeight());
		// ScrollView clamps scrollTo, so asking for the full child height lands at the end of the
		// scroll range.
		scroll.scrollTo(0, ((ScrollView) scroll).getChildAt(0).getHeight());
		assertTrue(v.getLocalVisibleRect(shown) && shown.height() == v.getHeight());
	}

	@Test
	public void menuShowsTheDriverAndOpensEachRow() throws Exception {
		// The home screen hosts the menu popup and is the activity that starts each row's screen.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity activity = home.get();
		activity.findViewById(R.id.ll_user_center).performClick();
		final View menu = popup().getContentView();
		waitFor("driver", () -> "138****8000".equals(text(menu, R.id.tv_user_mobile)));
		assertEquals("王师傅  个人推广专属二维码", text(menu, R.id.tv_qrcode_name));
		final ImageView qr = menu.findViewById(R.id.iv_weixin_qrcode);
		waitFor("qr code", () -> "13800138000".equals(decoded(qr))); // the driver's own promotion QR
		scrollsTo(menu.findViewById(R.id.tv_qrcode_name));
		// Drains the intents the home screen started by itself, so the next intent read belongs to
		// the row clicked.
		while (next(activity) != null) { } // the home screen's own starts

		// rl_item_4 is left out of this loop because it dials rather than opening a screen; it is
		// checked after the loop.
		int[] rows = { R.id.rl_item_0, R.id.rl_item_1, R.id.rl_item_2, R.id.rl_item_3, R.id.rl_item_5 };
		Class<?>[] screens = { MyCenterActivity.class, OrderListActivity.class, OrderListActivity.class,
				CarDescActivity.class, AttendanceActivity.class };
		for (int i = 0; i < rows.length; i++) {
			menu.findViewById(rows[i]).performClick();
			Intent intent = next(activity);
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			// Every row after My Center opens with the last-30-days range ending tomorrow and
			// custom_query 0.
			if (i > 0) {
				assertEquals(DateUtils.getDateOffsetDays(-30), intent.getStringExtra("start_date"));
				assertEquals(DateUtils.getDateOffsetDays(1), intent.getStringExtra("end_date"));
				assertEquals(0, intent.getIntExtra("custom_query", -1));
			}
			// The two order-list rows differ only in order_status: rl_item_1 gives 0 and rl_item_2
			// gives 1.
			if (i == 1 || i == 2) {
				assertEquals(i - 1, intent.getIntExtra("order_status", -1));
			}
		}
		menu.findViewById(R.id.rl_item_4).performClick();
		assertEquals("tel:4000000000", next(activity).getDataString());

		// another driver's menu shows that driver's QR
		MyApplication.getInstance().saveLoginInfo("102", "13900139000");
		((LeftMenuPopup) popup()).loadUserInfo();
		// The same ImageView is reused, so the wait ends only when its decoded content changes to
		// the new driver's.
		waitFor("qr code of 102", () -> "13900139000".equals(decoded(qr)));

		// signed out, a row leads to login; the hotline still dials
		MyApplication.getInstance().logout();
		menu.findViewById(R.id.rl_item_3).performClick();
		assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
		menu.findViewById(R.id.rl_item_4).performClick();
		assertEquals(Intent.ACTION_DIAL, next(activity).getAction());
	}

	@Test
	public void myCenterShowsTheProfileAndLogsOut() throws Exception {
		// The home screen is kept so it can be paused and resumed around the logout, to show how
		// it reacts on returning.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		MyCenterActivity center = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
		waitFor("profile", () -> "王师傅".equals(text(center.getWindow().getDecorView(), R.id.tv_name)));
		View root = center.getWindow().getDecorView();
		assertEquals("男", text(root, R.id.tv_sex));
		assertEquals("13800138000", text(root, R.id.tv_phone));
		assertEquals("粤B12345", text(root, R.id.tv_plate_num));
		assertEquals("当前版本号 V 1.0", text(root, R.id.tv_version_name));

		center.findViewById(R.id.rl_change_pwd).performClick();
		Intent reset = next(center);
		assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
		assertEquals(1, reset.getIntExtra("reset_pwd_type", -1));
		center.findViewById(R.id.rl_check_version).performClick(); // the server holds this same version
		assertEquals("您当前已经是最新版本", text(dialogWith(R.id.tv_content).getWindow().getDecorView(), R.id.tv_content));

		// Pausing home first means its resume below is what makes it react to the logout.
		home.pause();
		scrollsTo(center.findViewById(R.id.btn_logout));
		center.findViewById(R.id.btn_logout).performClick();
		// Logout asks for confirmation; the positive button performs it, and idling runs the
		// resulting finish.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(center.isFinishing());
		assertTrue(NetworkUtils.needLogin());
		home.resume(); // home goes to login once it is back
		assertTrue(home.get().isFinishing());
		assertEquals(LoginActivity.class.getName(), next(home.get()).getComponent().getClassName());
	}

	@Test
	public void lastMonthsUnfinishedOrdersListAndReload() throws Exception {
		// The extras match what the menu's unfinished-orders row sends.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class)
				.putExtra("order_status", 0).putExtra("start_date", DateUtils.getDateOffsetDays(-30))
				.putExtra("end_date", DateUtils.getDateOffsetDays(1)).putExtra("custom_query", 0);
		OrderListActivity activity = start(intent);
		View root = activity.getWindow().getDecorView();
		PullToRefreshListView list = activity.findViewById(R.id.lv_orders_item);
		waitFor("orders", () -> listed(list) == 4);
		assertEquals("近一个月未完成订单(4)", text(root, R.id.tv_center_title));

		// a row opens its detail (the list is shown newest last: 1004, 1003, 1002, 1001)
		ListView lv = list.getRefreshableView();
		// Position 1, because position 0 of the refreshable ListView is the pull-to-refresh
		// header.
		lv.performItemClick(null, 1, 0);
		Intent detail = next(activity);
		assertEquals(OrderDescActivity2.class.getName(), detail.getComponent().getClassName());
		assertEquals("1004", detail.getStringExtra("suborderG"));
		assertEquals(0, detail.getIntExtra("order_type", -1));

		// order 1002 (paid) is finished elsewhere; a pull reloads without it
		final boolean[] done = { false };
		// This callback sets the flag whatever ok is, so the wait ends once the server has
		// answered.
		NetAPI.getInstance(activity).updateOrderStatus("1002", "Finish", ok -> done[0] = true);
		waitFor("finish 1002", () -> done[0]);
		drag(list, 10, 40, 120, 400, 900, 900);
		// The wait also needs the refresh to end, so the header has gone back before the next
		// step.
		waitFor("pull reload", () -> listed(list) == 3 && !list.isRefreshing());
		assertEquals("近一个月未完成订单(3)", text(root, R.id.tv_center_title));

		// the detail reporting a change (result 55) reloads too; the list is told at once that its rows went
		TestServer.stub("/stub/reset");
		shadowOf(activity).receiveResult(detail, 55, null);
		assertEquals(lv.getAdapter().getCount(), lv.getCount());
		waitFor("result reload", () -> listed(list) == 4);
	}

	@Test
	public void aRangePickedInTheCalendarListsThatRange() throws Exception {
		// There is no custom_query extra here; the query screen opened from this list is what sets
		// it.
		OrderListActivity orders = start(new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class)
				.putExtra("order_status", 0).putExtra("start_date", DateUtils.getDateOffsetDays(-30))
				.putExtra("end_date", DateUtils.getDateOffsetDays(1)));
		orders.findViewById(R.id.layout_right).performClick();
		CustomQueryActivity query = start(next(orders));
		View root = query.getWindow().getDecorView();
		assertEquals("查询未完成历史订单", text(root, R.id.tv_center_title));

		// The range runs from two days ago to today.
		String from = DateUtils.getDateOffsetDays(-2), to = DateUtils.getCurrentDate();
		query.findViewById(R.id.rl_start_date).performClick();
		pick(from);
		assertEquals(from, text(root, R.id.tv_start_date));
		query.findViewById(R.id.btn_query_orders).performClick();
		Intent intent = next(query);
		assertEquals(from, intent.getStringExtra("start_date"));
		assertEquals(to, intent.getStringExtra("end_date"));
		// custom_query 1 marks a range picked by hand, which the list shows as month-day dates in
		// its title.
		assertEquals(1, intent.getIntExtra("custom_query", -1));

		OrderListActivity ranged = start(intent);
		PullToRefreshListView list = ranged.findViewById(R.id.lv_orders_item);
		waitFor("ranged orders", () -> listed(list) == 3); // 1001, 1002, 1004; not tomorrow's 1003
		assertEquals(DateUtils.formatDateToMonthDay(from) + "至" + DateUtils.formatDateToMonthDay(to) + "未完成订单(3)",
				text(ranged.getWindow().getDecorView(), R.id.tv_center_title));
	}

	@Test
	public void carRecordsTotalWhatTheServerHoldsForTheRange() throws Exception {
		CarDescActivity car = start(new Intent(RuntimeEnvironment.getApplication(), CarDescActivity.class)
				.putExtra("start_date", DateUtils.getDateOffsetDays(-30)).putExtra("end_date", DateUtils.getDateOffsetDays(1))
				.putExtra("custom_query", 0));
		View root = car.getWindow().getDecorView();
		ListView days = car.findViewById(R.id.lv_show_desc);
		// orders 1001-1005: 1006 is older, 1007 invalid
		waitFor("car records", () -> "5".equals(text(root, R.id.tv_total_order_num)));
		assertEquals("近一个月出车详情", text(root, R.id.tv_center_title));
		String[] ids = { "man_num", "child_num", "goods_num", "amount_fuel", "amount_other", "discount_coupon",
				"discount_online_pay", "pay_cash", "pay_alipay", "pay_weixin", "pay_personal" };
		String[] want = { "7", "1", "1", "255", "35", "10", "5", "70", "0", "45", "0" };
		for (int i = 0; i < ids.length; i++) {
			// Each total's view id is found by the name tv_total_ plus its field suffix. The
			// suffix is the assertion message, so a failure names the field, and values are
			// compared as numbers so that "255" and "255.0" both pass.
			int id = car.getResources().getIdentifier("tv_total_" + ids[i], "id", car.getPackageName());
			assertEquals(ids[i], Double.parseDouble(want[i]), Double.parseDouble(text(root, id)), 0.001);
		}
		assertEquals(4, days.getAdapter().getCount()); // today, tomorrow, 1 and 2 days ago
		View first = days.getAdapter().getView(0, null, days);
		assertEquals(DateUtils.getDateOffsetDays(1), text(first, R.id.tv_order_date)); // newest first

		car.findViewById(R.id.layout_right).performClick();
		Intent custom = next(car);
		// Key value 1 puts the query screen in car-record mode, as the title check in the
		// refused-range test shows.
		assertEquals(1, custom.getIntExtra(AppConstants.queryOrderOrCarKey, -1));
	}

	@Test
	public void leaveAndWebPagesLoadTheirAddress() throws Exception {
		AttendanceActivity leave = start(new Intent(RuntimeEnvironment.getApplication(), AttendanceActivity.class));
		assertEquals("请假管理", text(leave.getWindow().getDecorView(), R.id.tv_center_title));
		assertEquals("http://www.baidu.com", shadowOf((WebView) leave.findViewById(R.id.webview)).getLastLoadedUrl());

		// ensure returns the test server's base address, so the web page loads a real stub
		// endpoint.
		String url = TestServer.ensure() + "/stub/state";
		WebContentActivity web = start(new Intent(RuntimeEnvironment.getApplication(), WebContentActivity.class)
				.putExtra("url", url).putExtra("title", "说明"));
		assertEquals("说明", text(web.getWindow().getDecorView(), R.id.tv_center_title));
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void aRangeEndingBeforeItStartsIsRefused() throws Exception {
		// Key 1 opens the query in car-record mode.
		CustomQueryActivity query = start(new Intent(RuntimeEnvironment.getApplication(), CustomQueryActivity.class)
				.putExtra(AppConstants.queryOrderOrCarKey, 1));
		View root = query.getWindow().getDecorView();
		assertEquals("查询指定日期内的出车详情", text(root, R.id.tv_center_title));
		query.findViewById(R.id.rl_end_date).performClick();
		// Yesterday comes before the start date, so the pick is refused with a toast and the end
		// date stays as today.
		pick(DateUtils.getDateOffsetDays(-1));
		assertEquals("结束日期不能小于起始日期,请重新选择", lastToast());
		assertEquals(DateUtils.getCurrentDate(), text(root, R.id.tv_end_date));
	}

	@Test
	public void theCalendarPagesMonths() {
		KCalendar calendar = new KCalendar(RuntimeEnvironment.getApplication());
		final int[] shown = new int[2];
		calendar.setOnCalendarDateChangedListener((year, month) -> { shown[0] = year; shown[1] = month; });
		// Shows December 2024, so the next page must roll over to January 2025 and tell the
		// listener the new year.
		calendar.showCalendar(2024, 12);
		calendar.nextMonth();
		assertEquals(2025, shown[0]);
		assertEquals(1, calendar.getCalendarMonth());
		calendar.nextMonth();
		// February 2025 starts on a Saturday: the first row begins with Sunday 26 January
		assertEquals("26", ((android.widget.TextView) calendar.findViewWithTag("2025-01-26")).getText().toString());
		// February 2025's grid has six weeks, from 26 January to Saturday 8 March, so 9 March is
		// not shown.
		assertTrue(calendar.findViewWithTag("2025-03-08") != null && calendar.findViewWithTag("2025-03-09") == null);
		calendar.lastMonth();
		// Two pages back, from February 2025 to December 2024, roll the year back as well.
		calendar.lastMonth();
		assertEquals(2024, shown[0]);
		assertEquals(12, calendar.getCalendarMonth());
	}
}
