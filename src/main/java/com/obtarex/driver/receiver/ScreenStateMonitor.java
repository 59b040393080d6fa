/*
 * Forwards screen-on, screen-off and user-present broadcasts to a single listener. Registration
 * happens inside setListener, using the context passed to the constructor.
 */
package com.obtarex.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听开屏、锁屏和解锁 (这些广播只能动态注册), 设置监听器时即注册
 */
public class ScreenStateMonitor extends BroadcastReceiver {
	private Context context;
	private ScreenStateListener listener;

	public interface ScreenStateListener {
		void onUserPresent();

		void onScreenOn();

		void onScreenOff();
	}

	public ScreenStateMonitor(Context context) {
		this.context = context;
	}

	/**
	 * The listener is stored before registering, so no broadcast can arrive while it is still
	 * null; onReceive does not check for null.
	 */
	public void setListener(ScreenStateListener listener) {
		this.listener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		context.registerReceiver(this, filter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Actions other than the three registered ones fall through all branches and are ignored.
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_ON.equals(action)) {
			listener.onScreenOn();
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			listener.onScreenOff();
		} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
			listener.onUserPresent();
		}
	}
}
