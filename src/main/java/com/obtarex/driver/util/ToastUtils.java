/*
 * Shows custom-layout messages through one shared Toast, building a fresh view from an inflated
 * layout on each call. The one-shot methods cancel any pending hide, reuse or create the Toast,
 * attach the new view, schedule hideToastRunnable one second later on handler, and hand the show
 * to AppHelper.runOnMainThread. showRepeatingToast instead shows the Toast again and again from a
 * background thread and schedules no hide. Each public method does nothing while showToasts is
 * false.
 */
package com.obtarex.driver.util;

import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarex.driver.R;

/**
 * Every method shares one Toast. Its duration and gravity are set only when it is created,
 * and it stays until hideToastRunnable clears it.
 */
public class ToastUtils {

    /**
     * use this variable to shut off all toasts if needed
     */
    public static boolean showToasts = true;

    /**
     * use this variable to manipulate how long to show a toast
     */
    public static int toastDuration = Toast.LENGTH_LONG;

    /**
     * Use this variable to manipulate how long to show the long toast
     */
    public static int longToastDuration = Toast.LENGTH_SHORT;

    /**
     * Null until a show method first creates it, and null again after hideToastRunnable runs. The
     * one-shot methods read this field when their show runnable executes, not when it is posted.
     */
    private static Toast toast;
    /**
     * The no-argument Handler binds to the Looper of the thread that initializes this class. The
     * first use should therefore come from a thread that has a Looper, such as the main thread.
     */
    private static Handler handler = new Handler();

    /**
     * Runs on handler's thread. Nulling the field makes the next show call build a new Toast,
     * which picks up the current toastDuration.
     */
    private static Runnable hideToastRunnable = new Runnable() {
        public void run() {
            toast.cancel();
            toast = null;
        }
    };

    /**
     * Example: calls at t=0 and t=600 ms each cancel and repost the hide, so the Toast is cleared
     * at about t=1600 ms, not at t=1000.
     */
    public static void showToast(String message) {
        if (showToasts) {
            LayoutInflater inflater = (LayoutInflater) AppHelper.getAppContext().getSystemService(AppHelper.getAppContext().LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.custom_toast_show_text_layout, null);
            TextView textView = (TextView) v.findViewById(R.id.tv_toast_message);
            textView.setText(message);
            // Cancel first so a hide queued by an earlier call cannot null the Toast between this
            // call and its show.
            handler.removeCallbacks(hideToastRunnable);
            if (toast == null) {
                toast = new Toast(AppHelper.getAppContext());
                toast.setDuration(toastDuration);
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.setView(v);
            // The one-second hide window restarts on each call.
            handler.postDelayed(hideToastRunnable, 1000);
            // On the main thread this shows at once; from any other thread it is posted to the
            // main handler.
            AppHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    toast.show();
                }
            });
        }
    }

    /**
     * Same steps as showToast, with the text looked up from a string resource id.
     */
    public static void showToastResId(int resId) {
        if (showToasts) {
            LayoutInflater inflater = (LayoutInflater) AppHelper.getAppContext().getSystemService(AppHelper.getAppContext().LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.custom_toast_show_text_layout, null);
            TextView textView = (TextView) v.findViewById(R.id.tv_toast_message);
            textView.setText(AppHelper.getAppContext().getResources().getString(resId));
            handler.removeCallbacks(hideToastRunnable);
            if (toast == null) {
                toast = new Toast(AppHelper.getAppContext());
                toast.setDuration(toastDuration);
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.setView(v);
            handler.postDelayed(hideToastRunnable, 1000);
            AppHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    toast.show();
                }
            });
        }
    }

    /**
     * Same steps as showToast.
     */
    public static void showToastMessage(String message) {
        if (showToasts) {
            LayoutInflater inflater = (LayoutInflater) AppHelper.getAppContext().getSystemService(AppHelper.getAppContext().LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.custom_toast_show_text_layout, null);
            TextView textView = (TextView) v.findViewById(R.id.tv_toast_message);
            textView.setText(message);
            handler.removeCallbacks(hideToastRunnable);
            if (toast == null) {
                toast = new Toast(AppHelper.getAppContext());
                toast.setDuration(toastDuration);
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.setView(v);
            handler.postDelayed(hideToastRunnable, 1000);
            AppHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    toast.show();
                }
            });
        }
    }

    /**
     * Same steps as showToastResId.
     */
    public static void showToastMessageResId(int resId) {
        if (showToasts) {
            LayoutInflater inflater = (LayoutInflater) AppHelper.getAppContext().getSystemService(AppHelper.getAppContext().LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.custom_toast_show_text_layout, null);
            TextView textView = (TextView) v.findViewById(R.id.tv_toast_message);
            textView.setText(AppHelper.getAppContext().getResources().getString(resId));
            handler.removeCallbacks(hideToastRunnable);
            if (toast == null) {
                toast = new Toast(AppHelper.getAppContext());
                toast.setDuration(toastDuration);
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.setView(v);
            handler.postDelayed(hideToastRunnable, 1000);
            AppHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    toast.show();
                }
            });
        }
    }

    /**
     * Shows the Toast repeatedly until about duration milliseconds have passed. It posts no hide
     * of its own, so the shared Toast stays until a later one-shot call schedules one.
     */
    public static void showRepeatingToast(String message, final long duration) {
        if (showToasts) {
            LayoutInflater inflater = (LayoutInflater) AppHelper.getAppContext().getSystemService(AppHelper.getAppContext().LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.custom_toast_show_text_layout, null);
            TextView textView = (TextView) v.findViewById(R.id.tv_toast_message);
            textView.setText(message);
            handler.removeCallbacks(hideToastRunnable);
            if (toast == null) {
                toast = new Toast(AppHelper.getAppContext());
                // longToastDuration takes effect only when no Toast exists yet. An existing Toast
                // keeps the duration it was created with.
                toast.setDuration(longToastDuration);
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.setView(v);
            // 本线程持有自己的Toast: 其间普通Toast的隐藏会把共享的toast置空
            final Toast repeatingToast = toast;

            new Thread() {

                // Wall-clock milliseconds spent in the loop, including the sleep.
                long elapsedShowTime = 0;

                @Override
                public void run() {
                    try {
                        long start;
                        // Example: with duration 5000, elapsed time is 0, about 1750, then about
                        // 3500, giving three shows. At about 5250 the loop exits. A duration of 0
                        // still gives one show.
                        while (elapsedShowTime <= duration ) {
                            start = System.currentTimeMillis();
                            AppHelper.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    repeatingToast.show();
                                }
                            });
                            // Each pass waits 1750 ms before the next show. An interrupt ends the
                            // loop quietly.
                            sleep(1750);
                            elapsedShowTime += (System.currentTimeMillis() - start);
                        }
                    } catch (InterruptedException e) {

                    }

                }
            }.start();
        }
    }

    /**
     * Uses the result layout, which sets the icon, title and message. After that it follows the
     * same hide and show steps as showToast.
     */
    public static void showResultToast(String title, String message) {
        if (showToasts) {
            LayoutInflater inflater = (LayoutInflater) AppHelper.getAppContext().getSystemService(AppHelper.getAppContext().LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.custom_toast_show_result_layout, null);
            ImageView image = (ImageView) v.findViewById(R.id.icon);
            image.setImageResource(R.drawable.app_logo);
            TextView titleText = (TextView) v.findViewById(R.id.alertTitle);
            titleText.setText(title);

            TextView content = (TextView) v.findViewById(R.id.message);
            content.setText(message);
            handler.removeCallbacks(hideToastRunnable);
            if (toast == null) {
                toast = new Toast(AppHelper.getAppContext());
                toast.setDuration(toastDuration);
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.setView(v);
            handler.postDelayed(hideToastRunnable, 1000);
            AppHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    toast.show();
                }
            });
        }
    }
}
