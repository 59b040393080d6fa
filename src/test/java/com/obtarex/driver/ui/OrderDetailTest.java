/*
 * Drives the order detail screen through Robolectric against the test server, which OrdersTestBase
 * resets and signs in as a driver before each test. Each test builds the activity with open(id,
 * number, type) and waits until the order number is shown. It then clicks views and uses waitFor
 * to idle the main looper until the screen, a dialog, a toast or the server's recorded order state
 * shows the expected result. The fields carry the current activity, its decor view and the last
 * confirmed dialog between these helpers. Some tests open two orders in turn, and each open
 * replaces all three.
 */
package com.obtarex.driver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obtarex.driver.R;
import com.obtarex.driver.TestServer;
import com.obtarex.driver.common.MyApplication;
import com.obtarex.driver.net.NetAPI;
import com.obtarex.driver.ui.activity.query.OrderDescActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.Map;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderDetailTest extends OrdersTestBase {
	/**
	 * The activity built by the latest open call; result-code assertions read it, so after a
	 * second open they concern the second screen.
	 */
	private OrderDescActivity2 detail;
	private View screen;
	/**
	 * Null until the first confirm; confirm keeps the dialog it pressed here so that a later call
	 * waits for a newer one instead of pressing the same dialog twice.
	 */
	private AlertDialog confirmed;

	/**
	 * Every order opened this way is marked as today's, with order_type 0 for the passenger orders
	 * here and 1 for the goods order. The wait on tv_order_num holds the test back until the
	 * order's reply has filled the screen, because assertions made earlier would read the view
	 * before the load.
	 */
	private void open(String orderId, String orderNo, int orderType) throws InterruptedException {
		Intent intent = new Intent().putExtra("suborderG", orderId).putExtra("order_type", orderType)
				.putExtra("is_today_order", true);
		detail = Robolectric.buildActivity(OrderDescActivity2.class, intent).setup().get();
		screen = detail.getWindow().getDecorView();
		waitFor("detail of " + orderId, () -> orderNo.equals(text(screen, R.id.tv_order_num)));
	}

	/**
	 * Detects that the screen reloaded after an action by waiting until the view shows the text
	 * the new order state should give.
	 */
	private void reloadedWith(final int id, final String text) throws InterruptedException {
		waitFor(text, () -> text.equals(text(screen, id)));
	}

	/** Confirms the next confirmation dialog (one newer than any shown before). */
	private void confirm() throws InterruptedException {
		final AlertDialog before = confirmed;
		// ProgressDialog extends AlertDialog, so without the instanceof check a loading dialog
		// could be taken and its positive button pressed instead of the confirmation's.
		waitFor("confirmation", () -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		confirmed = ShadowAlertDialog.getLatestAlertDialog();
		confirmed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** What the passenger's phone does with a link: opens it (the stand-in pays on opening). */
	private static void open(String link) throws Exception {
		// toASCIIString percent-encodes any non-ASCII characters, which java.net.URL would
		// otherwise pass on unencoded; reading every byte holds the test until the server has
		// answered the request.
		try (InputStream in = new URL(new URI(link).toASCIIString()).openStream()) {
			in.readAllBytes();
		}
	}

	/**
	 * Each bill row is a ViewGroup whose first two children are TextViews holding label and
	 * amount, joined by one space: a row with 车费 and 60 gives "车费 60".
	 */
	private String billRow(int container, int index) {
		ViewGroup row = (ViewGroup) ((ViewGroup) screen.findViewById(container)).getChildAt(index);
		return ((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText();
	}

	@Test
	public void detailShowsTheOrderAndItsBill() throws Exception {
		open("1001", "P20001001", 0);
		assertEquals("客单详情", text(screen, R.id.tv_center_title));
		assertEquals("深圳市  科技园地铁站A口", text(screen, R.id.tv_from_address));
		assertEquals("广州市  体育中心南门", text(screen, R.id.tv_to_address));
		assertEquals("2 位成人, 1 位儿童", text(screen, R.id.tv_cartype_content));
		assertEquals("带一个行李箱", text(screen, R.id.tv_remark));
		assertEquals("确认乘客已上车", text(screen, R.id.tv_order_status));
		assertEquals(2, ((ViewGroup) screen.findViewById(R.id.layout_orderfee_2)).getChildCount());
		// Bill for 1001: fare 60 less a coupon of 10 leaves 50 due, so the pay layout is expected
		// to be visible.
		assertEquals("车费 60", billRow(R.id.layout_orderfee_2, 0));
		assertEquals("优惠券 10", billRow(R.id.layout_orderfee_2, 1));
		assertEquals("待支付", text(screen, R.id.tv_final_pay_money_title));
		assertEquals("50", text(screen, R.id.tv_final_pay_money));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_pay_layout).getVisibility());
	}

	/** 发送短信 on the detail: the phone sends the chosen text to the passenger, and the screen toasts its sent result. */
	@Test
	public void smsFromTheDetailGoesOutByThePhone() throws Exception {
		open("1001", "P20001001", 0);
		screen.findViewById(R.id.ll_send_sms).performClick();
		Dialog dialog = dialogWith(R.id.lv_sms_templates);
		final ListView templates = (ListView) dialog.findViewById(R.id.lv_sms_templates);
		// Waits until the adapter holds the order's three templates, which arrive after the dialog
		// is shown.
		waitFor("templates", () -> templates.getAdapter() != null && templates.getAdapter().getCount() == 3);
		templates.performItemClick(null, 0, 0);
		dialog.findViewById(R.id.tv_sms_send).performClick();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13712345678", sms.getDestinationAddress());
		assertEquals(templates.getAdapter().getItem(0), sms.getText());
		// The server's sms list stays empty, showing the message went out through the phone's
		// SmsManager and not through the server.
		assertEquals(0, TestServer.stub("/stub/state").getJSONArray("sms").length());
		// Fires the sent PendingIntent the screen passed to SmsManager, first with RESULT_OK and
		// then with an error code; idling the looper delivers each result before its toast is
		// checked.
		sms.getSentIntent().send(detail, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("短信发送成功", lastToast());
		sms.getSentIntent().send(detail, SmsManager.RESULT_ERROR_NO_SERVICE, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("发送失败,请重试", lastToast());
	}

	@Test
	public void navigateAndRefreshAfterAFailedLoadTryAgain() throws Exception {
		// Order 9999 is unknown to the server, so open cannot be used: no order number will ever
		// appear.
		detail = Robolectric.buildActivity(OrderDescActivity2.class, new Intent().putExtra("suborderG", "9999")).setup().get();
		waitFor("refusal", () -> "订单不存在".equals(lastToast()));
		// Clearing the toasts makes the next wait see only a toast raised after the navigate and
		// refresh clicks, so a new load must have been tried.
		ShadowToast.reset();
		detail.findViewById(R.id.btn_start_navi).performClick();
		detail.findViewById(R.id.layout_right).performClick();
		waitFor("reload", () -> "订单不存在".equals(lastToast()));
	}

	@Test
	public void aboardThenFinish() throws Exception {
		open("1001", "P20001001", 0);
		// Order 1001 waits for boarding, so the status button asks to confirm boarding; after the
		// reload it offers finishing and the server holds Aboard.
		screen.findViewById(R.id.tv_order_status).performClick();
		confirm();
		reloadedWith(R.id.tv_order_status, "确认订单已完成");
		assertEquals("Aboard", serverOrder("1001").getString("orderstatus"));
		assertEquals(55, shadowOf(detail).getResultCode());

		// With nothing due, finishing is confirmed and the pay layout is hidden once the order is
		// Finish.
		open("1002", "P20001002", 0); // aboard and paid by WeChat
		screen.findViewById(R.id.tv_order_status).performClick();
		confirm();
		reloadedWith(R.id.tv_order_status, "订单已完成");
		assertEquals("Finish", serverOrder("1002").getString("orderstatus"));
		assertEquals(View.GONE, screen.findViewById(R.id.ll_pay_layout).getVisibility());
	}

	@Test
	public void finishIsRefusedWhileMoneyIsDue() throws Exception {
		open("1004", "P20001004", 0); // aboard, 80 due
		screen.findViewById(R.id.tv_order_status).performClick();
		waitFor("refusal", () -> "订单未支付,不能完成该订单!".equals(lastToast()));
		// Every dialog shown must be a loading dialog, so the refusal came before any confirmation
		// was offered.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertTrue(shown instanceof ProgressDialog); // loading only, no confirmation
		}
		assertEquals("Aboard", serverOrder("1004").getString("orderstatus"));
	}

	@Test
	public void cashSettlesTheOrder() throws Exception {
		open("1004", "P20001004", 0);
		screen.findViewById(R.id.ll_cash_pay).performClick();
		confirm();
		reloadedWith(R.id.tv_final_pay_money, "已支付");
		// Cash settles the full 80: the server's due drops to 0 and the fourth bill layout records
		// the cash payment.
		assertEquals("0", serverOrder("1004").getString("due"));
		assertEquals("现金支付 80", billRow(R.id.layout_orderfee_4, 0));
		assertEquals(55, shadowOf(detail).getResultCode());
	}

	@Test
	public void weixinQrPollingSeesThePaymentAndClosesTheDialog() throws Exception {
		open("1004", "P20001004", 0);
		screen.findViewById(R.id.ll_weixin_pay).performClick();
		Dialog qrDialog = dialogWith(R.id.iv_qrcode);
		// Reads the QR image from the dialog's ImageView and copies its ARGB pixels for ZXing.
		Bitmap qr = ((BitmapDrawable) ((ImageView) qrDialog.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// PURE_BARCODE tells the reader the image holds only the code with no surroundings, so it
		// decodes without searching the bitmap for it.
		String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))), Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
		open(link); // the passenger scans and pays
		// The test never closes the QR dialog itself, so it closing shows the screen's polling saw
		// the payment.
		waitFor("polling to see the payment", () -> !qrDialog.isShowing());
		reloadedWith(R.id.tv_final_pay_money, "已支付");
		assertEquals("0", serverOrder("1004").getString("due"));
		assertEquals(55, shadowOf(detail).getResultCode());
	}

	@Test
	public void alipayPageSettlesTheOrder() throws Exception {
		open("1004", "P20001004", 0);
		screen.findViewById(R.id.ll_ali_pay).performClick();
		Dialog payDialog = dialogWith(R.id.wv_pay);
		// The payment page is taken from the last URL the dialog's WebView loaded.
		String page = shadowOf((WebView) payDialog.findViewById(R.id.wv_pay)).getLastLoadedUrl();
		open(page); // the passenger pays on the page
		// Pressing the confirm button in the pay dialog makes the screen check the payment; the
		// dialog closes once it is seen.
		payDialog.findViewById(R.id.tv_pay_confirm).performClick();
		waitFor("payment seen", () -> !payDialog.isShowing());
		reloadedWith(R.id.tv_final_pay_money, "已支付");
		assertEquals("支付宝支付 80", billRow(R.id.layout_orderfee_4, 0));
	}

	@Test
	public void pickupWithoutCoordinatesIsGeocodedAndAFailureOpensNoRoute() throws Exception {
		// Goods order with no start coordinates; the title is expected to show -- in place of the
		// recipient.
		open("1003", "G20001003", 1); // goods order with an empty start_latLng
		assertEquals("托运: 收件人--", text(screen, R.id.tv_cartype_title));
		screen.findViewById(R.id.btn_start_navi).performClick();
		waitFor("geocoding result", () -> "无法获取乘客上车的GPS位置信息".equals(lastToast()));
		// Geocoding gives no location in this setup, so after the toast no navigation activity may
		// have been started.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	/** The online-pay discount: a known order's number reaches the app; an answer without a number is an error. */
	@Test
	public void onlineDiscountAnswersANumberOrAnError() throws Exception {
		// One slot per request, each written only by its own callbacks, so the wait can tell when
		// both answers arrived in either order.
		final Object[] got = new Object[2];
		NetAPI api = NetAPI.getInstance(MyApplication.getInstance());
		api.fetchOnlineDiscount("1001", "1", discount -> got[0] = discount, error -> got[0] = error);
		api.fetchOnlineDiscount("9999", "1", discount -> got[1] = discount, error -> got[1] = "error");
		waitFor("both answers", () -> got[0] != null && got[1] != null);
		// The discount arrives boxed, so it must be an Integer equal to 0; an error for 1001 would
		// put the error object here and fail.
		assertEquals(0, got[0]);
		assertEquals("error", got[1]);
	}
}
