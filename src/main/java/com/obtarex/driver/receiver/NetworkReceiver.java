/*
 * Posts a MessageFlag carrying the new availability on the default EventBus, but only when network
 * availability changes between broadcasts. The state sampled in register serves as the baseline.
 */
package com.obtarex.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.obtarex.driver.msg.MessageFlag;
import com.obtarex.driver.util.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 监听网络连接变化: 断开或恢复时在 EventBus 上发送 MessageFlag(是否可用)
 */
public class NetworkReceiver extends BroadcastReceiver {
	private boolean connected; // 上次的网络状态

	public void register(Context context) {
		// The state is sampled before registering so that the first broadcast posts nothing unless
		// availability has actually changed since then.
		connected = NetworkUtils.isNetworkAvailable(context);
		context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public void unregister(Context context) {
		context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean now = NetworkUtils.isNetworkAvailable(context);
		if (connected != now) {
			EventBus.getDefault().post(new MessageFlag(now));
		}
		// Updated on every broadcast, so each change is posted once, not again on later broadcasts
		// with the same state.
		connected = now;
	}
}
