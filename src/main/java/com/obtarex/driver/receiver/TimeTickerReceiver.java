/*
 * Acts as a 15-second watchdog for the location service. scheduleAlarm sets a one-shot RTC_WAKEUP
 * alarm that broadcasts the ticker action back to this receiver. Each delivery checks for the
 * service, starts it if it is absent, then arms the next alarm. cancelAlarm lazily builds the
 * AlarmManager and PendingIntent that scheduleAlarm depends on, so it must run first. release
 * cancels the alarm and drops both objects.
 */
package com.obtarex.driver.receiver;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtarex.driver.location.AMapLocationService;
import com.obtarex.driver.util.AppHelper;

import java.util.List;

/**
 * 定时广播，用于定期检查并唤起定位服务
 */
public class TimeTickerReceiver extends BroadcastReceiver {

    private static final String TAG = TimeTickerReceiver.class.getSimpleName();

    /**
     * This action must equal the one set on the PendingIntent's intent in cancelAlarm, or
     * onReceive ignores the alarm when it fires.
     */
    private String tickerAction = "com.obtarex.driver.gps.TIME_TICKER";
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(tickerAction)) {
            // The check runs before rescheduling. Because each alarm fires only once, leaving out
            // the scheduleAlarm call here would end the cycle.
            ensureLocationServiceRunning(context);
            //每次收到广播都确保服务运行，然后再定时
            scheduleAlarm(context);
        }
    }

    /**
     * 确保定位服务运行
     */
    public void ensureLocationServiceRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) AppHelper.getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        boolean isServiceRunning = false;
        for (ActivityManager.RunningServiceInfo info : serviceList) {
            isServiceRunning = AMapLocationService.CLASS_NAME.equals(info.service.getClassName()) ? true : isServiceRunning;
        }
        if (!isServiceRunning) {
            Intent serviceIntent = new Intent(context, AMapLocationService.class);
            serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(serviceIntent);
        }
    }


    public void cancelAlarm(Context context) {
        if (alarmManager == null)
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (pendingIntent == null) {
            Intent i = new Intent(context, TimeTickerReceiver.class);
            i.setAction(tickerAction);
            // Request code 0 and an identical intent make each rebuilt PendingIntent match earlier
            // ones. This lets a fresh receiver instance cancel or replace an alarm that another
            // instance set.
            pendingIntent = PendingIntent.getBroadcast(context, 0, i, 0);
        }

        alarmManager.cancel(pendingIntent);
    }

    public void scheduleAlarm(Context context) {
        cancelAlarm(context);

        // The trigger time is wall-clock now plus 15 × 1000 = 15000 ms, which is 15 seconds ahead.
        long nextAlarmInMilliseconds = System.currentTimeMillis() + 15 * 1000;

        // schedule, replacing any existing
        alarmManager.set(AlarmManager.RTC_WAKEUP, nextAlarmInMilliseconds, pendingIntent);
    }

    public void release(Context context) {
        cancelAlarm(context);

        alarmManager = null;
        pendingIntent = null;
    }
}
