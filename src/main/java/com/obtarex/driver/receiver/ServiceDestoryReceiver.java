/*
 * Restarts the location service whenever a broadcast with the service-destroyed action arrives,
 * without first checking whether it is already running. A private helper holds a check-first
 * variant: it scans the running-service list and starts the service only when the service's class
 * name is absent.
 */
package com.obtarex.driver.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtarex.driver.common.AppConstants;
import com.obtarex.driver.location.AMapLocationService;
import com.obtarex.driver.util.AppHelper;
import com.obtarex.driver.util.Logger;

import java.util.List;

/**
 * 服务销毁后的广播，这里用于重新启动定位服务
 *
 */
public class ServiceDestoryReceiver extends BroadcastReceiver {

    private static final String TAG = ServiceDestoryReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The expected action comes from AppConstants, and any other action that reaches this
        // receiver is ignored.
        if(intent.getAction().equals(AppConstants.serviceDestroyedBroadcast)) {
            Logger.e(TAG, "收到了服务销毁的广播");
            Intent serviceIntent = new Intent(AppHelper.getAppContext(), AMapLocationService.class);
            serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppHelper.getAppContext().startService(serviceIntent);
        }
    }

    /**
     * 确保定位服务运行，isServiceRunning为false是才重新创建服务，否则不重新创建
     */
    private void ensureServiceRunning() {
        ActivityManager activityManager = (ActivityManager) AppHelper.getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        boolean isServiceRunning = false;
        // The ternary keeps the flag true once any entry matches, so later entries that do not
        // match cannot clear it. For example, entries [A, location service, B] leave it true.
        for (ActivityManager.RunningServiceInfo info : serviceList)
            isServiceRunning = AMapLocationService.CLASS_NAME.equals(info.service.getClassName()) ? true : isServiceRunning;
        if (!isServiceRunning) {
            Intent serviceIntent = new Intent(AppHelper.getAppContext(), AMapLocationService.class);
            serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppHelper.getAppContext().startService(serviceIntent);
        }
    }
}
