package com.obtarex.driver.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.obtarex.driver.AppTestRunner;
import com.obtarex.driver.TestServer;
import com.obtarex.driver.common.AppConstants;
import com.obtarex.driver.common.MyApplication;
import com.obtarex.driver.util.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** The location service against the server stand-in, signed in as driver 101. */
@RunWith(AppTestRunner.class)
public class LocationServiceTest {

	private Application app;

	@Before
	public void signIn() throws Exception {
		TestServer.stub("/stub/reset");
		app = RuntimeEnvironment.getApplication();
		// the start-up request of the intervals has come back (data.json: gps 10 s, network 30 s)
		waitFor("intervals", () -> interval("synch_time_interval_gps") == 10 && interval("synch_time_interval_network") == 30);
		MyApplication.getInstance().saveLoginInfo("101", "13800138000");
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		shadowOf(app).clearStartedServices();
	}

	@Test
	public void fixReachesServerForDriverFromBothClients() throws Exception {
		fix(22.54, 113.95);
		ServiceController<AMapLocationService> service = Robolectric.buildService(AMapLocationService.class).create().startCommand(0, 1);
		waitFor("uploads", () -> uploads("Device_Sensors") > 0 && uploads("Hight_Accuracy") > 0);
		JSONObject upload = gps().getJSONObject(0);
		assertEquals("101", upload.getString("uid"));
		assertEquals(22.54, Double.parseDouble(upload.getString("lat")), 1e-9);
		assertEquals(113.95, Double.parseDouble(upload.getString("lng")), 1e-9);
		assertEquals(2, shadowOf(service.get()).getLastForegroundNotificationId());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void onlyTheClientWithAnIntervalRuns() throws Exception {
		MyApplication.getInstance().saveSyncIntervals(0, 5);
		fix(22.54, 113.95);
		Robolectric.buildService(AMapLocationService.class).create().startCommand(0, 1);
		waitFor("network upload", () -> uploads("Hight_Accuracy") > 0);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, uploads("Device_Sensors"));
	}

	@Test
	public void resetStopsAndDestroyedBroadcastRestarts() throws Exception {
		ServiceController<AMapLocationService> controller = Robolectric.buildService(AMapLocationService.class).create().startCommand(0, 1);
		AMapLocationService service = controller.get();
		waitFor("both clients locating", () -> locationManager().getLocationUpdateListeners().size() == 2);
		app.sendBroadcast(new Intent("com.obtarex.driver.amap.reset.location.action"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(service.gpsClient);
		assertNull(service.networkClient);
		assertTrue(shadowOf(service).isForegroundStopped());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// the destroyed broadcast made ServiceDestoryReceiver start the service again
		Intent destroyed = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals(AppConstants.serviceDestroyedBroadcast, destroyed.getAction());
		assertStarted();
		controller.startCommand(0, 2);
		assertFalse(shadowOf(service).isForegroundStopped());
		waitFor("fresh clients locating", () -> service.gpsClient != null && locationManager().getLocationUpdateListeners().size() == 2);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void bootArmsTickerWhoseAlarmRestartsStoppedService() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(15000, alarm.triggerAtTime - System.currentTimeMillis(), 1000);
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		assertStarted();
		assertNotNull("re-armed", alarms.peekNextScheduledAlarm());
	}

	@Test
	public void unlockStartsTheServiceOnlyWhenStopped() {
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, AMapLocationService.CLASS_NAME);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());

		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(new ArrayList<>());
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(Looper.getMainLooper()).idle();
		assertStarted();
	}

	@Test
	public void latLngStringIsLongitudeCommaLatitudeAndNotZero() {
		AmapLocationUtil util = AmapLocationUtil.getInstance(app);
		assertTrue(util.isValidLatLngString("113.953,22.540"));
		assertTrue(util.isValidLatLngString(",22.540"));
		assertFalse(util.isValidLatLngString("0,0"));
		assertFalse(util.isValidLatLngString(""));
		assertFalse(util.isValidLatLngString("NaN,22.5"));
		assertFalse(util.isValidLatLngString("深圳湾公园")); // no comma
		assertFalse(util.isValidLatLngString("南山区,科技园"));
	}

	@Test
	public void distanceAndDurationText() {
		assertEquals("12公里", AmapLocationUtil.formatDistance(12345));
		assertEquals("2.5公里", AmapLocationUtil.formatDistance(2500));
		assertEquals("100米", AmapLocationUtil.formatDistance(149));
		assertEquals("10米", AmapLocationUtil.formatDistance(7));
		assertEquals("1小时2分钟", AmapLocationUtil.formatDuration(3725));
		assertEquals("60分钟", AmapLocationUtil.formatDuration(3600));
		assertEquals("59秒", AmapLocationUtil.formatDuration(59));
	}

	private void assertStarted() {
		Intent started = shadowOf(app).getNextStartedService();
		assertNotNull("service started", started);
		assertEquals(AMapLocationService.class.getName(), started.getComponent().getClassName());
	}

	private int interval(String key) {
		return PreferenceUtils.loadInt("useinfo_sp_name", app, key, 0);
	}

	/** The device's GPS gets a fix (the host's LocationManager). */
	private void fix(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		locationManager().simulateLocation(location);
	}

	private ShadowLocationManager locationManager() {
		return shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
	}

	private static JSONArray gps() throws Exception {
		return TestServer.stub("/stub/state").getJSONArray("gps");
	}

	private static int uploads(String provider) {
		try {
			int n = 0;
			JSONArray all = gps();
			for (int i = 0; i < all.length(); i++) {
				n += provider.equals(all.getJSONObject(i).optString("location_provider")) ? 1 : 0;
			}
			return n;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
