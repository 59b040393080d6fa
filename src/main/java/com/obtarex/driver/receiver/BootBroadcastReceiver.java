/*
 * Starts the location-service watchdog when the device finishes booting, by having a
 * TimeTickerReceiver arm its first alarm.
 */
package com.obtarex.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = BootBroadcastReceiver.class.getSimpleName();

    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        //boot，重启广播，设置一个定时器，在规定时间唤起Service
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            // A new instance is enough here because cancelAlarm, which scheduleAlarm calls first,
            // builds the AlarmManager and PendingIntent from the passed context.
            TimeTickerReceiver timeTickerReceiver = new TimeTickerReceiver();
            timeTickerReceiver.scheduleAlarm(context);
        }
    }
}
