/*
 * Keeps one process-wide Timer and at most one TimerTask behind a lazily created instance.
 * schedule starts the first task it is given and ignores any other task passed while one is held.
 * cancel stops both and clears them, after which a new Timer and a fresh task can be scheduled.
 */
package com.obtarex.driver.timer;

import com.obtarex.driver.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 单例的Timer类
 */
public class TaskTimer {


    private static TaskTimer instance;
    private Timer timer;
    private TimerTask timerTask;

    private TaskTimer() {

    }

    public static TaskTimer getInstance() {
        if (instance == null) {
            instance = new TaskTimer();
        }

        return instance;

    }

    public void schedule(long delay, long period, TimerTask task) {

        if (timer == null) {
            timer = new Timer();
            Logger.debug("llyc_driver_tag", "-----new Timer()-----");
        }

        // 已有任务时保留原任务，传入的task被忽略
        if (timerTask == null) {
            timerTask = task;
            Logger.debug("llyc_driver_tag", "-----new TimerTask()-----");
        }

        // 只安排刚存入的task; 原任务已在运行, 再安排会抛IllegalStateException
        if (timer != null && timerTask == task) {
            timer.schedule(timerTask, delay, period);
            Logger.debug("llyc_driver_tag", "-----startTimer-----");
        }

    }

    /**
     * Both fields are nulled because a cancelled Timer or TimerTask cannot be scheduled again;
     * callers must therefore pass a new TimerTask object after cancelling.
     */
    public void cancel() {

        if (timer != null) {
            timer.cancel();
            timer = null;
            Logger.debug("llyc_driver_tag", "-----mTimer == null-----");
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
            Logger.debug("llyc_driver_tag", "-----mTimerTask == null-----");
        }
    }

    private static final String TAG = TaskTimer.class.getSimpleName();

}
