package com.obtarex.driver.util;

import android.content.Context;
import android.os.PowerManager;

/**
 * 定位状态保持: 定位开始时持有部分唤醒锁, 去掉前台状态时释放
 */
public class StatusHelper {

    private PowerManager.WakeLock wakeLock;

    public StatusHelper(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "driver:location");
        // start() may run on every start command; one release in stop() must undo them all.
        wakeLock.setReferenceCounted(false);
    }

    public void start() {
        wakeLock.acquire();
    }

    public void stop() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
