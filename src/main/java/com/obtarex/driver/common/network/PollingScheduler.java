/*
 * Schedules and cancels a repeating broadcast to a given receiver class and action through
 * AlarmManager. Both methods build an equal PendingIntent (same class, action and request code 0),
 * so stopPolling cancels exactly the alarm startPolling set, and starting again replaces it.
 */
package com.obtarex.driver.common.network;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.obtarex.driver.util.Logger;

public class PollingScheduler {

    public static void startPolling(Context context, int interval, Class<?> klazz, String action) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, klazz);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Interval is in seconds: 30 becomes 30000 ms; the first broadcast is due at once and
        // wakes the device. Values above 2147483 overflow the int product.
        alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), interval * 1000, pendingIntent);
        Logger.e("startPollingService", "开始发送轮询");
    }

    public static void stopPolling(Context context, Class<?> klazz, String action) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, klazz);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmMgr.cancel(pendingIntent);
    }
}
