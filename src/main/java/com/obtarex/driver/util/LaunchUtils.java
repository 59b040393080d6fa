/*
 * Adds a launcher shortcut to the home screen and records in preferences that it did, so
 * hasShortcut lets callers skip repeat attempts. On API 26 and later it asks ShortcutManager to
 * pin a shortcut; older versions send the install broadcast instead.
 */
package com.obtarex.driver.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.obtarex.driver.common.AppConstants;

/**
 * 桌面快捷方式: 创建一次后记录在 app_info_sp_name 中
 */
public class LaunchUtils {
	private static final String shortcutKey = "has_shortcut";

	public static boolean hasShortcut(Context context) {
		return PreferenceUtils.loadBoolean(AppConstants.appInfoSpName, context, shortcutKey, false);
	}

	public static void createShortcut(Context context, int iconResId) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Without a launch intent there is nothing to open, so no shortcut is created and no flag
		// is written.
		if (launch == null) {
			return;
		}
		String name = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			ShortcutManager manager = context.getSystemService(ShortcutManager.class);
			// Returning here leaves the flag unset, so a later call can try again.
			if (manager == null || !manager.isRequestPinShortcutSupported()) {
				return;
			}
			manager.requestPinShortcut(new ShortcutInfo.Builder(context, "launcher").setShortLabel(name)
					.setIcon(Icon.createWithResource(context, iconResId)).setIntent(launch).build(), null);
		} else {
			Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconResId));
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
			shortcut.putExtra("duplicate", false);
			context.sendBroadcast(shortcut);
		}
		// The flag is saved once the request has been made, whether or not the user accepts the
		// pin prompt.
		PreferenceUtils.saveBoolean(AppConstants.appInfoSpName, context, shortcutKey, true);
	}
}
