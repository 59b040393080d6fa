/*
 * Wraps DialogHelper's loading dialog and gives a dialog width of four fifths of the screen.
 */
package com.obtarex.driver.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 检查更新用到的弹出框工具
 */
public class DialogUtils {

	public static Dialog createLoadingDialog(Context context) {
		return DialogHelper.createLoadingDialog(context);
	}

	/** 弹出框宽度: 屏幕宽度的 80% */
	public static int getDialogWidth(Context context) {
		// Multiplying before dividing keeps precision: 1080 px gives 864.
		return context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
	}
}
