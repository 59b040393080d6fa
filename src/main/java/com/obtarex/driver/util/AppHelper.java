package com.obtarex.driver.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.obtarex.driver.common.MyApplication;

/**
 * Class that provides application wide helper methods
 */
public class AppHelper {
	/**
	 * Get the current application context
	 *
	 * @return the application context
	 */
	public static Context getAppContext() {
		return MyApplication.appContext;
	}

	/**
	 * Get the application main thread
	 *
	 * @return The main thread
	 */
	public static Thread getMainThread() {
		return MyApplication.getMainThread();
	}

	/**
	 * Get the application main thread ID
	 *
	 * @return main thread ID
	 */
	public static long getMainThreadId() {
		return MyApplication.getMainThreadId();
	}

	/**
	 * Get pixel value from dp
	 *
	 * @param dp the device independent value to convert
	 * @return device dependent pixel representation
	 */
	public static int dpToPx(int dp) {
		// Adding 0.5f before the int cast rounds to the nearest value for non-negative input. For
		// example, 3 dp at density 1.5 gives 4.5 + 0.5, which becomes 5.
		return (int) (dp * getAppContext().getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Get dp value from pixels
	 *
	 * @param pixel the device dependent pixels to convert
	 * @return device independent dp representation
	 */
	public static int pxToDp(int pixel) {
		// For example, 5 px at density 2 gives 2.5 + 0.5, which becomes 3. Negative input
		// truncates toward zero.
		return (int) (pixel / getAppContext().getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Get a handler on the main thread
	 *
	 * @return handler
	 */
	public static Handler getMainHandler() {
		return MyApplication.getMainHandler();
	}

	/**
	 * Post delayed runnable to the main thread handler
	 *
	 * @param r           the runnable to post
	 * @param delayMillis the number of millis in the future to run the runnable
	 * @return true if successfully queued
	 */
	public static boolean postToMainDelayed(Runnable r, long delayMillis) {
		return getMainHandler().postDelayed(r, delayMillis);
	}

	/**
	 * Post the runnable to the main thread handler
	 *
	 * @param r the runnable to post to the main thread
	 * @return true if successfully queued
	 */
	public static boolean postToMain(Runnable r) {
		return getMainHandler().post(r);
	}

	/**
	 * Remove a runnable from the main thread handler
	 *
	 * @param r the runnable to remove from the main thread handler
	 */
	public static void removeFromMain(Runnable r) {
		getMainHandler().removeCallbacks(r);
	}

	/**
	 * Convenience method to inflate a layout resource by its id
	 *
	 * @param layoutResourceId Resource id of the layout file
	 * @return the view form the inflated layout
	 */
	public static View inflateLayout(int layoutResourceId) {
		LayoutInflater layoutInflater = LayoutInflater.from(getAppContext());
		return layoutInflater.inflate(layoutResourceId, null);
	}

	public static Resources getResources() {
		return getAppContext().getResources();
	}

	public static String getString(int resId){
		return getResources().getString(resId);
	}

	public static String[] getStringArray(int resId){
		return getResources().getStringArray(resId);
	}

	public static int getDimensionPixelSize(int resId){
		return getResources().getDimensionPixelSize(resId);
	}

	public static Drawable getDrawable(int resId){
		return getResources().getDrawable(resId);
	}

	public static int getColor(int resId){
		return getResources().getColor(resId);
	}

	public static ColorStateList getColorStateList(int resId){
		return getResources().getColorStateList(resId);
	}

	public static boolean isMainThread() {
		// Process.myTid() is the kernel thread id, not Thread.getId(). The stored main thread id
		// must be of the same kind for this comparison to hold.
		return android.os.Process.myTid() == AppHelper.getMainThreadId();
	}

	/**
	 * On the main thread the Runnable runs before this method returns. From any other thread it is
	 * queued, and the caller continues first.
	 */
	public static void runOnMainThread(Runnable runnable) {
		if (isMainThread()) {
			runnable.run();
		} else {
			postToMain(runnable);
		}
	}
}
