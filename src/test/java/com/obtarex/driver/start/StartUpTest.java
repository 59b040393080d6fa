/*
 * Tests start-up. It covers the parts MyApplication sets up, WelcomeActivity routing to login or
 * home, UpdateManager version checks and downloads, and crash reports from GlobalExceptionHandler.
 * Helpers set the installed version and signature, save an account for automatic login, read
 * private fields by reflection, and wait for a showing dialog that contains a given view. The
 * class itself subscribes to MessageFlag events on EventBus while a test changes connectivity,
 * collecting each flag in order.
 */
package com.obtarex.driver.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.obtarex.driver.R;
import com.obtarex.driver.TestServer;
import com.obtarex.driver.common.AppConstants;
import com.obtarex.driver.common.GlobalExceptionHandler;
import com.obtarex.driver.common.network.UpdateManager;
import com.obtarex.driver.location.AMapLocationService;
import com.obtarex.driver.msg.MessageFlag;
import com.obtarex.driver.ui.activity.index.HomeActivity;
import com.obtarex.driver.ui.activity.index.WelcomeActivity;
import com.obtarex.driver.ui.activity.user.LoginActivity;
import com.obtarex.driver.util.DesCipher;
import com.obtarex.driver.util.PreferenceUtils;

import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class StartUpTest extends StartTestBase {
	private static final String PHONE = "13800138000";

	/**
	 * EventBus fills this list through onFlag. It is only read inside waitFor, after the looper
	 * has been idled.
	 */
	private final List<MessageFlag> flags = new ArrayList<>();

	@Subscribe
	public void onFlag(MessageFlag flag) {
		flags.add(flag);
	}

	/** MyApplication.onCreate: intervals saved, service started, watchdog armed, screen and network watched. */
	@Test
	public void applicationStartsItsParts() throws Exception {
		Context app = app();
		// The intervals are written some time after start, so the test waits for the GPS value of
		// 10 before reading the network value.
		waitFor("intervals", () -> PreferenceUtils.loadInt("useinfo_sp_name", app, "synch_time_interval_gps", 0) == 10);
		assertEquals(30, PreferenceUtils.loadInt("useinfo_sp_name", app, "synch_time_interval_network", 0));
		// getNextStartedService removes the entry, so the screen-off check below only sees a start
		// made after this point.
		assertEquals(AMapLocationService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof GlobalExceptionHandler);

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// A screen-off broadcast leads to another service start.
		waitFor("restart on screen off", () -> shadowOf(app()).getNextStartedService() != null);

		EventBus.getDefault().register(this);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo active = cm.getActiveNetworkInfo();
		// The active network is kept so it can be put back. A null active network makes the
		// connectivity broadcast report the network as lost.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor("network lost", () -> flags.size() == 1);
		shadowOf(cm).setActiveNetworkInfo(active);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor("network back", () -> flags.size() == 2);
		EventBus.getDefault().unregister(this);
		// The loss posts a flag with enabled false and the return posts one with enabled true, in
		// that order.
		assertFalse(flags.get(0).enabled);
		assertTrue(flags.get(1).enabled);
	}

	@Test
	public void firstStartLandsOnLogin() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals("版本号：1.0", text(welcome.getWindow().getDecorView(), R.id.tv_splash_version));
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		// The default here is false, so the assertion proves the first start wrote is_first_use as
		// true.
		assertTrue(PreferenceUtils.loadBoolean("login_sp_name", app(), "is_first_use", false));
	}

	@Test
	public void savedLoginLandsOnHome() throws Exception {
		saveAccount(DesCipher.encrypt("123456"));
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	/** routeAfterCheck: not logged in → login; a saved account the server refuses → its message, then login. */
	@Test
	public void routeAfterCheckGoesToLoginOtherwise() throws Exception {
		// With is_first_use set but no saved login, routing goes to LoginActivity.
		PreferenceUtils.saveBoolean("login_sp_name", app(), "is_first_use", true);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		// A saved account whose password the server refuses still leads to LoginActivity, and the
		// server's message is shown as a toast.
		saveAccount(DesCipher.encrypt("000000"));
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("密码错误", lastToast());
	}

	/** Forced check at start: a newer server version allows only "go update"; the download ends in the install step. */
	@Test
	public void newerVersionIsDownloadedAndInstalled() throws Exception {
		// Version code 0 makes the server's version newer. The fixed signature lets the downloaded
		// archive be compared with the installed package.
		PackageInfo installed = installedVersion(0);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File apk = new File(Environment.getExternalStorageDirectory(), "llyc/Update/llyc_driver1.0.apk");
		// what the device's package parser reads from the downloaded file: this app, signed alike
		PackageInfo archive = new PackageInfo();
		// The archive info is registered for the exact path the download writes. Its package name
		// and signatures match the installed app, so the install step is allowed.
		archive.packageName = app().getPackageName();
		archive.signatures = installed.signatures;
		shadowOf(app().getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Dialog update = dialogWith(R.id.update_id_go_update);
		// With the forced check, the skip button is hidden and only "go update" remains.
		assertEquals(View.GONE, update.findViewById(R.id.update_id_ok).getVisibility());
		assertEquals("修复已知问题", text(update.getWindow().getDecorView(), R.id.update_content));
		update.findViewById(R.id.update_id_go_update).performClick();

		Intent install = nextStarted();
		Dialog progress = ShadowDialog.getLatestDialog(); // shown for the download, closed at its end
		// The progress bar stands above 90 at the end, and the dialog has been closed.
		assertTrue(((ProgressBar) progress.findViewById(R.id.update_progress)).getProgress() > 90);
		assertFalse(progress.isShowing());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("file://" + apk, install.getData().toString());
		assertEquals("stand-in package of the driver app", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		assertTrue(welcome.isFinishing());
	}

	/** Manual check: up to date → "latest"; newer → skippable offer; a package signed otherwise is not installed. */
	@Test
	public void manualCheckReportsAndOffers() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// With the installed version left unchanged, this check reports that the app is up to
		// date.
		UpdateManager.getInstance().checkUpdate(activity, true, false, activity);
		assertEquals("您当前已经是最新版本", text(dialogWith(R.id.tv_content).getWindow().getDecorView(), R.id.tv_content));
		ShadowDialog.getLatestDialog().dismiss();

		String url = AppConstants.checkVersionUrl;
		// checkVersionUrl is static, so the 404 URL is restored in finally to keep it from leaking
		// into later checks and tests.
		AppConstants.checkVersionUrl = AppConstants.hostUrl + "/download/none"; // answered 404
		try {
			UpdateManager.getInstance().checkUpdate(activity, true, false, activity);
			waitFor("error prompt", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null
					&& "无法获取版本更新信息".equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content)));
		} finally {
			AppConstants.checkVersionUrl = url;
		}
		ShadowDialog.getLatestDialog().dismiss();

		// Version 0 again brings the offer, but no archive info is registered here. The downloaded
		// file therefore does not pass the package check, and the temp file is deleted without any
		// install.
		installedVersion(0);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UpdateManager.getInstance().checkUpdate(activity, true, false, activity);
		Dialog update = dialogWith(R.id.update_id_ok);
		assertEquals(View.GONE, update.findViewById(R.id.update_id_go_update).getVisibility());
		update.findViewById(R.id.update_id_ok).performClick();
		File apk = new File(Environment.getExternalStorageDirectory(), "llyc/Update/llyc_driver1.0.apk");
		File tmp = new File(apk.getParentFile(), "llyc_driver1.0.tmp");
		// The update directory exists, but neither the temp file nor the package remains, and the
		// progress dialog is closed.
		waitFor("download checked and dropped", () -> tmp.getParentFile().exists() && !tmp.exists() && !apk.exists()
				&& !ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}

	/** A check whose loading dialog was closed drops its late result, and the next check still reports. */
	@Test
	public void checkAfterAClosedOneReports() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UpdateManager updates = UpdateManager.getInstance();
		updates.checkUpdate(activity, true, false, activity);
		ShadowDialog.getLatestDialog().cancel();
		// Cancelling the loading dialog should make the late result be dropped and checkingDialog
		// be cleared. The test waits for that before starting a second check.
		waitFor("the late result dropped", () -> field(updates, "checkingDialog") == null);
		updates.checkUpdate(activity, true, false, activity);
		assertEquals("您当前已经是最新版本", text(dialogWith(R.id.tv_content).getWindow().getDecorView(), R.id.tv_content));
	}

	/** Download: cancelled by back it stops and installs nothing; broken off by an I/O error it closes and says so. */
	@Test
	public void downloadStopsOnCancelAndOnFailure() throws Exception {
		PackageInfo archive = installedVersion(0); // a finished download would be installed
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File tmp = new File(Environment.getExternalStorageDirectory(), "llyc/Update/llyc_driver1.0.tmp");
		File apk = new File(tmp.getParentFile(), "llyc_driver1.0.apk");
		shadowOf(app().getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
		// the package is served only once the cancel has landed
		CountDownLatch cancelled = new CountDownLatch(1);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/apk", exchange -> {
			try {
				cancelled.await(15, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			exchange.sendResponseHeaders(200, 3);
			exchange.getResponseBody().write("apk".getBytes("UTF-8"));
			exchange.close();
		});
		server.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UpdateManager updates = UpdateManager.getInstance();
		try {
			updates.checkUpdate(activity, true, false, activity);
			Dialog offer = dialogWith(R.id.update_id_ok);
			Field url = UpdateManager.class.getDeclaredField("downloadUrl");
			url.setAccessible(true);
			// The URL is overwritten after the offer has appeared, so the finished check cannot
			// set it again. The download then goes to the local server.
			url.set(updates, "http://127.0.0.1:" + server.getAddress().getPort() + "/apk");
			offer.findViewById(R.id.update_id_ok).performClick();
			// The cancel listener is posted to the main looper, so idling the looper makes it take
			// effect before the server is allowed to reply.
			ShadowDialog.getLatestDialog().cancel(); // its listener runs on the main looper
			shadowOf(Looper.getMainLooper()).idle();
			cancelled.countDown();
			((Thread) field(updates, "downloadThread")).join();
		} finally {
			server.stop(0);
		}
		// A condition that is already true just idles the main looper once, running anything the
		// ended download posted.
		waitFor("the looper", () -> true);
		// The temp file created before the blocked read is still there, and no package was
		// produced.
		assertTrue(tmp.exists() && !apk.exists());
		assertNull(shadowOf(app()).getNextStartedActivity());

		// Putting a directory where the temp file goes makes opening it for writing fail.
		assertTrue(tmp.delete() && tmp.mkdir()); // the temp file cannot be written
		UpdateManager.getInstance().checkUpdate(activity, true, false, activity);
		dialogWith(R.id.update_id_ok).findViewById(R.id.update_id_ok).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor("the progress dialog closed", () -> !progress.isShowing());
		// The failure closes the progress dialog and shows this toast.
		assertEquals("下载安装文件失败，请重试", ShadowToast.getTextOfLatestToast());
	}

	/** Crash: the report with the device block goes to a dated file and reaches the server before the process ends. */
	@Test
	public void crashIsSavedAndUploaded() throws Exception {
		assertCrashSavedAndUploaded(false);
		// After the crash, writing one plain line must still leave a single file in the log
		// directory.
		GlobalExceptionHandler.logToFile(app(), "a line");
		assertEquals(1, GlobalExceptionHandler.getLogDirectory().listFiles().length);
	}

	/** The same on a worker thread without a Looper. */
	@Test
	public void crashOnAWorkerThreadIsSavedAndUploaded() throws Exception {
		assertCrashSavedAndUploaded(true);
	}

	private void assertCrashSavedAndUploaded(boolean worker) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final List<String> exits = new ArrayList<>();
		// Each System.exit call throws a SecurityException carrying its status, so the handler's
		// exit does not end the test JVM. The empty checkPermission allows every other action,
		// including the reset to null in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		Runnable crash = () -> {
			try {
				// The handler is called directly instead of by throwing, so the crashing thread
				// keeps running and can record the exit.
				Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
			} catch (SecurityException exit) {
				exits.add(exit.getMessage());
			}
		};
		try {
			if (worker) {
				// A plain new Thread has no Looper, which covers a crash on a worker thread.
				Thread thread = new Thread(crash);
				thread.start();
				thread.join();
			} else {
				crash.run();
			}
		} finally {
			System.setSecurityManager(null);
		}
		// Exactly one exit must occur, and its status must be 1.
		assertEquals(List.of("exit 1"), exits);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The report is written under a folder named with today's date in yyyy-MM-dd form.
		File[] files = new File(Environment.getExternalStorageDirectory(), "llyc_driver_log/" + today).listFiles();
		assertEquals(1, files.length);
		String report = new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
		assertTrue(files[0].getName().startsWith("crash-") && report.contains("IllegalStateException: boom") && report.contains("CLIENT-INFO"));
		JSONArray uploaded = TestServer.stub("/stub/state").getJSONArray("crashfiles");
		// The stub server lists the paths of uploaded crash files, and the last one must hold the
		// same text as the saved report.
		assertEquals(report, new String(Files.readAllBytes(new File(uploaded.getString(uploaded.length() - 1)).toPath()), "UTF-8"));
	}

	private void saveAccount(String password) {
		PreferenceUtils.saveBoolean("login_sp_name", app(), "is_first_use", true);
		// Both flags plus the stored mobile and password are what make WelcomeActivity try an
		// automatic login.
		PreferenceUtils.saveBoolean("useinfo_sp_name", app(), "user_is_login", true);
		app().getSharedPreferences("autoUserName", Context.MODE_PRIVATE).edit().putString("mobile", PHONE)
				.putString("password", password).commit();
	}

	@SuppressWarnings("deprecation")
	private PackageInfo installedVersion(int versionCode) {
		// The mutable package info is changed in place. Callers also use the returned object as
		// the archive info for a downloaded file.
		PackageInfo installed = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
		installed.versionCode = versionCode;
		installed.signatures = new Signature[] { new Signature("30820122") };
		return installed;
	}

	/**
	 * Reflection errors are wrapped in AssertionError, so waitFor lambdas can call this without
	 * declaring checked exceptions.
	 */
	private static Object field(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Several dialogs appear one after another, so the helper waits until the latest one is
	 * showing and contains the given view.
	 */
	private static Dialog dialogWith(final int id) throws InterruptedException {
		waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog();
	}
}
