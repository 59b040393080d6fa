/*
 * Listens for the user-present broadcast that comes with a device unlock. On each unlock it scans
 * the running-service list and starts the location service only when that service's class name is
 * not listed. The received action is stored in a field but is read only within the same call.
 */
package com.obtarex.driver.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtarex.driver.location.AMapLocationService;
import com.obtarex.driver.util.AppHelper;
import com.obtarex.driver.util.Logger;

import java.util.List;

/**
 * 接收系统广播
 */
public class ScreenBroadcastReceiver extends BroadcastReceiver {
	private static final String LOG_TAG = "llyc_driver_tag";

	private String action = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		action = intent.getAction();

		if(Intent.ACTION_USER_PRESENT.equals(action)){
        	// 解锁
        	Logger.e(LOG_TAG, "----------------解锁----------------");
            // 开启定位服务
        	ensureLocationServiceRunning();
        }
	}

	/**
     * 确保定位服务运行
     */
	private void ensureLocationServiceRunning() {
		ActivityManager activityManager = (ActivityManager) AppHelper.getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE sets no cap on how many running services are returned, so a match
        // cannot be cut off by a short list.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        boolean isServiceRunning = false;
        // The loop never breaks early. One match anywhere sets the flag to true, and nothing later
        // resets it.
        for (ActivityManager.RunningServiceInfo info : serviceList) {
            if (AMapLocationService.CLASS_NAME.equals(info.service.getClassName())) {
                isServiceRunning = true;
            }
        }
        Logger.e(LOG_TAG, "定位服务isServiceRunning=" + isServiceRunning);
        if (!isServiceRunning) {
            Intent serviceIntent = new Intent(AppHelper.getAppContext(), AMapLocationService.class);
            serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Uses the application context rather than the context passed to onReceive.
            AppHelper.getAppContext().startService(serviceIntent);
        }
	}
}
