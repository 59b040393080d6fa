/*
 * Application subclass that holds process-wide static state (context, main thread, looper and
 * handler, open activities, login flag, user id) and sets up services at process start. onCreate
 * fills the statics first. It then installs a toast handler, the crash handler, a screen monitor,
 * analytics, the Volley queues, a network receiver and a time alarm. It requests the location sync
 * intervals and registers push only in the main process. The interval request always ends in
 * checkLocationService, which starts the location service or resets a running one. Login methods
 * keep the statics in step with the userInfoSpName preferences.
 */
package com.obtarex.driver.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lidroid.xutils.DbUtils;
import com.obtarex.driver.R;
import com.obtarex.driver.common.network.RequestManager;
import com.obtarex.driver.common.network.VolleyQueue;
import com.obtarex.driver.location.AMapLocationService;
import com.obtarex.driver.receiver.NetworkReceiver;
import com.obtarex.driver.receiver.ScreenStateMonitor;
import com.obtarex.driver.receiver.ScreenStateMonitor.ScreenStateListener;
import com.obtarex.driver.receiver.TimeTickerReceiver;
import com.obtarex.driver.util.AppHelper;
import com.obtarex.driver.util.Logger;
import com.obtarex.driver.util.PreferenceUtils;
import com.obtarex.driver.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {
	public static Context appContext;
	public static final String xiaomiAppId = "YOUR_MIPUSH_APP_ID";
	public static final String xiaomiAppKey = "YOUR_MIPUSH_APP_KEY";
	
	private static final String logTag = "MyApplication";
	
	/**
	 * instance and the main-thread statics below are set only in onCreate. If read before it they
	 * are null, or -1 for mainThreadId.
	 */
	private static MyApplication instance;
	private static int mainThreadId = -1;
	private static Thread mainThread;
	private static Handler mainHandler;
	private static Looper mainLooper;	
	private static String currentAlias;	
	/**
	 * An unsynchronized LinkedList. addActivity appends without checking for duplicates, and
	 * finishActivity removes only the first occurrence of an activity.
	 */
	private static List<Activity> activityStack = new LinkedList<Activity>();
	private static Activity currentActivity;
	public DbUtils dbUtils;
	/**
	 * These mirror the userIsLoginKey and userIdKey preference values. saveLoginInfo and logout
	 * write both sides, while the plain setters change only the static.
	 */
	private static boolean loggedIn; //用户是否已登录
	private static String currentUserId;
	
	private TimeTickerReceiver timeTickerReceiver;
	private NetworkReceiver networkReceiver;
	
	/**
	 * saveSyncIntervals stores intervals in preferences and never writes this field; only
	 * setSyncIntervalGps changes it.
	 */
	private int syncIntervalGps;
	private int syncIntervalNetwork;
	
	private String pushAlias;
	
	public DbUtils getDbUtils() {
		return dbUtils;
	}

	public void setDbUtils(DbUtils dbUtils) {
		this.dbUtils = dbUtils;
	}

	public int getSyncIntervalGps() {
		return syncIntervalGps;
	}

	public void setSyncIntervalGps(int syncIntervalGps) {
		this.syncIntervalGps = syncIntervalGps;
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}

	public static void setLoggedIn(boolean loggedIn) {
		MyApplication.loggedIn = loggedIn;
	}
	
	public static String getCurrentUserId() {
		return currentUserId;
	}

	public static void setCurrentUserId(String currentUserId) {
		MyApplication.currentUserId = currentUserId;
	}

	private final int initialFlag = 1;

	private int pendingCount = 0;
	
	public Map<String, String> paramMap = new HashMap<String, String>();

	public int getPendingCount() {
		return pendingCount;
	}

	public void setPendingCount(int pendingCount) {
		this.pendingCount = pendingCount;
	}
	
	public static MyApplication getInstance() {
		return instance;
	}
	
	public static int getMainThreadId() {
		return mainThreadId;
	}
	
	public static Thread getMainThread() {
		return mainThread;
	}
	
	public static Handler getMainHandler() {
		return mainHandler;
	}
	
	public static Looper getUiLooper() {
		return mainLooper;
	}
	
	public static String getCurrentAlias() {
		return currentAlias;
	}

	public static void setCurrentAlias(String currentAlias) {
		MyApplication.currentAlias = currentAlias;
	}

	public void setPushAlias(String pushAlias) {
		this.pushAlias = pushAlias;
	}

	public String getPushAlias() {
		return pushAlias;
	}
	
	public static void addActivity(Activity activity) {
		activityStack.add(activity);
	}
	
	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	public static void setCurrentActivity(Activity currentActivity) {
		MyApplication.currentActivity = currentActivity;
	}

	public static void finishActivity(Activity activity) {
		// A null activity is ignored. A non-null one is removed from the list before it is
		// finished.
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}		
	}
	
	public void finishAllActivities() {
		// Finishes every listed activity but leaves the entries in activityStack; only
		// finishActivity removes them.
		for (Activity activity : activityStack) {
			if (activity != null) {
				activity.finish();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate() {
		// The statics are assigned before anything else, so the crash handler, receivers and
		// callbacks created below can already read them.
		appContext = this;
		mainThreadId = Process.myTid();
		mainThread = Thread.currentThread();
		mainLooper = getMainLooper();
		instance = this;
		
		// A no-argument Handler binds to the calling thread's looper. onCreate runs on the main
		// thread, so these toasts run on the UI thread.
		mainHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch(msg.what) {
				case AppConstants.msgJsonParseError:
					ToastUtils.showToastResId(R.string.net_response_json_parse_error);
					break;
				case AppConstants.msgResponseNull:
					ToastUtils.showToastResId(R.string.net_response_result_null);
					break;
				case AppConstants.msgListenerError:
					ToastUtils.showToastResId(R.string.net_response_listener_error);
					break;
				case AppConstants.msgSendCodeSuccess:
					ToastUtils.showToastResId(R.string.send_validate_code_success);
					break;
				// The sender must put a String in msg.obj; any other type throws
				// ClassCastException in this cast.
				case AppConstants.msgServerMessage:
					ToastUtils.showToast((String)msg.obj);
					break;
				// msgCustomError and any code not listed above land here and show nothing.
				default :
					break;
				}
			}
		};
		
		// Installed after instance is set, so the handler receives a non-null application.
		Thread.setDefaultUncaughtExceptionHandler(new GlobalExceptionHandler(instance));
		
		ScreenStateMonitor screenStateMonitor = new ScreenStateMonitor(this);
		// Both screen-on and screen-off run the same check. Any screen state change therefore
		// restarts the location service if it is not running.
		screenStateMonitor.setListener(new ScreenStateListener() {
			@Override
			public void onUserPresent() {
			}
			
			@Override
			public void onScreenOn() {
				Logger.info(logTag, "----------------开屏----------------");
				restartLocationServiceIfStopped();
			}
			
			@Override
			public void onScreenOff() {
				Logger.info(logTag, "----------------锁屏----------------");
				restartLocationServiceIfStopped();
			}
		});
		
		MobclickAgent.updateOnlineConfig(instance);
		
		// Both queues must be initialized before requestSyncInterval below, which adds its request
		// to VolleyQueue.getQueue().
		RequestManager.initialize(AppHelper.getAppContext());
		VolleyQueue.init(AppHelper.getAppContext());
		
		networkReceiver = new NetworkReceiver();
		networkReceiver.register(this);
		
		//注册定时器
		registerTimeTicker();
		//请求同步间隔时间
		requestSyncInterval();
		
		// Only the process whose name equals the package name registers push. Other processes of
		// the app also run onCreate but skip this step.
		if (isMainProcess()) {
			MiPushClient.registerPush(this, xiaomiAppId, xiaomiAppKey);
		}
		
		// Sends the push library's log output to Logcat under the MyApplication tag; tags passed
		// to setTag are ignored.
		com.xiaomi.mipush.sdk.Logger.setLogger(this, new LoggerInterface() {

	        @Override
	        public void setTag(String tag) {
	            // ignore
	        }

	        @Override
	        public void log(String content, Throwable t) {
	            Log.d("MyApplication", content, t);
	        }

	        @Override
	        public void log(String content) {
	            Log.d("MyApplication", content);
	        }
	    });
	}
	
	/**
	 * Returns true only when the running-process list holds an entry with this pid and a process
	 * name equal to the package name. Secondary processes carry a suffix after the package name,
	 * so they get false, as does a pid not found.
	 */
	private boolean isMainProcess() {
		ActivityManager am = ((ActivityManager) getSystemService(ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = getPackageName();
		int myPid = Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * An asynchronous GET; by default Volley delivers both callbacks on the main thread. Every
	 * path (parsed response, JSON parse failure, or network error) ends in checkLocationService,
	 * so the location service is checked even when the intervals cannot be fetched.
	 */
	private void requestSyncInterval() {
		StringRequest req = new StringRequest(Method.GET, AppConstants.syncTimeIntervalUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Logger.info(logTag, response);
						try {
							JSONObject jsonObj = new JSONObject(response);
							// optInt returns 0 for a missing or non-numeric field. A response of
							// {"synch_time_interval_gps":30} stores 30 for GPS and 0 for network.
							int intervalGps = jsonObj.optInt("synch_time_interval_gps");
							int intervalNetwork =jsonObj.optInt("synch_time_interval_network");
							clearSyncIntervals();
							saveSyncIntervals(intervalGps, intervalNetwork);
							checkLocationService();
						} catch (JSONException e) {
							checkLocationService();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						checkLocationService();
					}
				});
		VolleyQueue.getQueue().add(req);
	}
	
	/**
	 * Scans every running service by class name, and the literal must match AMapLocationService's
	 * fully qualified name. Otherwise the service is never seen as running and is started on each
	 * call. When it is running, a reset broadcast goes out instead of a start.
	 */
	private void checkLocationService() {
		boolean isServiceRunning = false;
		ActivityManager manager = (ActivityManager) AppHelper.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.obtarex.driver.location.AMapLocationService".equals(
					serviceInfo.service.getClassName())) {
				isServiceRunning = true;
			}
		}
		Logger.info(logTag, "定位服务isServiceRunning=" + isServiceRunning);
		if (!isServiceRunning) {
			Intent intent = new Intent(AppHelper.getAppContext(), AMapLocationService.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppHelper.getAppContext().startService(intent);
		} else {
			sendResetLocationBroadcast();
		}
	}
	
	private void sendResetLocationBroadcast() {
		Intent intent = new Intent();
		// Receivers must filter on this exact action string to get the reset request.
		intent.setAction("com.obtarex.driver.amap.reset.location.action");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppHelper.getAppContext().sendBroadcast(intent);
	}
	
	/**
	 * Runs the same scan as checkLocationService, but leaves a running service alone and sends no
	 * reset broadcast.
	 */
	private void restartLocationServiceIfStopped() {
		boolean isServiceRunning = false;
		ActivityManager manager = (ActivityManager) AppHelper.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.obtarex.driver.location.AMapLocationService".equals(
					serviceInfo.service.getClassName())) {
				isServiceRunning = true;
			}
		}
		Logger.info(logTag, "定位服务isServiceRunning=" + isServiceRunning);
		if (!isServiceRunning) {
			Intent intent = new Intent(AppHelper.getAppContext(), AMapLocationService.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppHelper.getAppContext().startService(intent);
		}	
	}
	
	/**
	 * The platform does not call onTerminate when a process is killed on a real device. The
	 * network receiver is therefore unregistered only where this callback actually runs.
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
		networkReceiver.unregister(this);
	}
	
	/**
	 * Each call creates a new receiver and schedules its alarm with the static instance. It
	 * therefore relies on onCreate having set instance first.
	 */
	public void registerTimeTicker() {
		timeTickerReceiver = new TimeTickerReceiver();
		timeTickerReceiver.scheduleAlarm(instance);
	}
	
	/**
	 * Both values go to the userInfoSpName file, the same file that holds the login keys.
	 */
	public void saveSyncIntervals(int intervalGps, int intervalNetwork) {
		PreferenceUtils.saveInt(AppConstants.userInfoSpName, AppHelper.getAppContext(), AppConstants.syncIntervalGpsKey, intervalGps);
		PreferenceUtils.saveInt(AppConstants.userInfoSpName, AppHelper.getAppContext(), AppConstants.syncIntervalNetworkKey, intervalNetwork);
	}
	
	/**
	 * Writes 0 to both keys, the same value optInt yields for a missing field.
	 */
	public void clearSyncIntervals() {
		PreferenceUtils.saveInt(AppConstants.userInfoSpName, AppHelper.getAppContext(), AppConstants.syncIntervalGpsKey, 0);
		PreferenceUtils.saveInt(AppConstants.userInfoSpName, AppHelper.getAppContext(), AppConstants.syncIntervalNetworkKey, 0);
	}
	
	/**
	 * Restores state from preferences. A stored true flag replays saveLoginInfo with the stored id
	 * and phone (empty strings if absent), which rewrites the same values and sets the push alias
	 * again. A false or absent flag runs logout.
	 */
	public void checkLoginState() {
		boolean isLogin = PreferenceUtils.loadBoolean(AppConstants.userInfoSpName, AppHelper.getAppContext(), AppConstants.userIsLoginKey, false);
		if (isLogin) {
			String uid = PreferenceUtils.loadString(AppConstants.userInfoSpName, AppHelper.getAppContext(), AppConstants.userIdKey, "");
			String userPhone = PreferenceUtils.loadString(AppConstants.userInfoSpName, AppHelper.getAppContext(), AppConstants.userPhoneKey, "");
			saveLoginInfo(uid, userPhone);
		}
		else {
			logout();
		}
	}
	
	public void saveLoginInfo(String userId, String phone) {
		// The static fields change first, then the preferences. The stored id is read back and
		// logged right after saving it.
		setCurrentUserId(userId);
		setLoggedIn(true);
		PreferenceUtils.saveBoolean(AppConstants.userInfoSpName, AppHelper.getAppContext(), AppConstants.userIsLoginKey, true);
		PreferenceUtils.saveString(AppConstants.userInfoSpName, AppHelper.getAppContext(), AppConstants.userIdKey, userId);
		Logger.info(logTag, "sp中保存的uid==" +  PreferenceUtils.loadString(AppConstants.userInfoSpName, AppHelper.getAppContext(), AppConstants.userIdKey, ""));
		PreferenceUtils.saveString(AppConstants.userInfoSpName, AppHelper.getAppContext(), AppConstants.userPhoneKey, phone);
		
		//小米推送设置别名
		MiPushClient.setAlias(this, phone, null);
		Logger.debug(AppConstants.logTagName, "小米推送设置别名");
	}
	
	public void logout() {
		// The id becomes an empty string rather than null. getCurrentUserId therefore returns null
		// only before any login or logout call in this process.
		setCurrentUserId("");
		setLoggedIn(false);
		PreferenceUtils.saveBoolean(AppConstants.userInfoSpName, AppHelper.getAppContext(), AppConstants.userIsLoginKey, false);
		PreferenceUtils.saveString(AppConstants.userInfoSpName, AppHelper.getAppContext(), AppConstants.userIdKey, "");
		PreferenceUtils.saveString(AppConstants.userInfoSpName, AppHelper.getAppContext(), AppConstants.userPhoneKey, "");
	}
}
