/*
 * Checks small app rules: phone number and password validation, the order date window, the shared
 * TaskTimer, the alarm PollingScheduler sets and cancels, and ToastUtils. Each test calls the code
 * directly and reads the effect from Robolectric's shadows or from a latch, with no screen
 * involved. After each test, TestServer delivers the replies still in flight to the application.
 */
package com.obtarex.driver.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.obtarex.driver.R;
import com.obtarex.driver.common.network.PollingScheduler;
import com.obtarex.driver.receiver.TimeTickerReceiver;
import com.obtarex.driver.timer.TaskTimer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.obtarex.driver.AppTestRunner;
import com.obtarex.driver.TestServer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(AppTestRunner.class)
public class RulesTest {

    @After
    public void deliverReplies() throws InterruptedException {
        TestServer.deliverReplies(RuntimeEnvironment.getApplication());
    }

    @Test
    public void phoneNumberAcceptsMobilesAndLandlines() {
        // Accepted: an 11-digit mobile starting 13, and a 3- or 4-digit area code with a hyphen, 7
        // or 8 digits and an optional extension; rejected: a 12 prefix, 10 digits, and letters in
        // the number.
        assertTrue(StringUtils.isPhoneNumber("13812345678"));
        assertTrue(StringUtils.isPhoneNumber("010-12345678"));
        assertTrue(StringUtils.isPhoneNumber("0571-8765432"));
        assertTrue(StringUtils.isPhoneNumber("0571-87654321-123"));
        assertFalse(StringUtils.isPhoneNumber("12812345678"));
        assertFalse(StringUtils.isPhoneNumber("1381234567"));
        assertFalse(StringUtils.isPhoneNumber("0d1-dddddddd"));
    }

    @Test
    public void passwordNeedsSixCharacters() {
        // Six characters pass and five fail.
        assertTrue(StringUtils.hasMinLength("abc123"));
        assertFalse(StringUtils.hasMinLength("abc12"));
    }

    @Test
    public void orderWindowRunsFromThirtyDaysBackToTomorrow() throws Exception {
        // Each date is formatted and parsed back, and the difference is rounded to whole days, so
        // a daylight-saving hour still counts: 30 days less an hour gives about 29.96, which
        // rounds to 30.
        long start = DateUtils.dateFormat.parse(DateUtils.getDateOffsetDays(-30)).getTime();
        long today = DateUtils.dateFormat.parse(DateUtils.getCurrentDate()).getTime();
        long end = DateUtils.dateFormat.parse(DateUtils.getDateOffsetDays(1)).getTime();
        assertEquals(30, Math.round((today - start) / (double) TimeUnit.DAYS.toMillis(1)));
        assertEquals(1, Math.round((end - today) / (double) TimeUnit.DAYS.toMillis(1)));
    }

    /** The shared timer keeps its running task when scheduled again without cancel. */
    @Test
    public void timerScheduledTwiceKeepsItsTask() throws Exception {
        // Needs two runs of the first task; if the second schedule had replaced it, the count
        // would stay above zero and the 5 s wait would fail.
        CountDownLatch runs = new CountDownLatch(2);
        TaskTimer timer = TaskTimer.getInstance();
        try {
            timer.schedule(0, 10, new TimerTask() {
                public void run() {
                    runs.countDown();
                }
            });
            timer.schedule(0, 10, new TimerTask() {
                public void run() {
                }
            });
            assertTrue(runs.await(5, TimeUnit.SECONDS));
        } finally {
            // Cancelled in finally so the shared timer does not keep running into later tests.
            timer.cancel();
        }
    }

    /** Polling runs on the elapsed-time clock from now, and stopPolling cancels the alarm that startPolling set. */
    @Test
    public void pollingAlarmStartsNowAndStops() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Copied before starting, because other alarms may already be set; removing them leaves
        // only the one startPolling added.
        List<ShadowAlarmManager.ScheduledAlarm> before = new ArrayList<>(shadowOf(alarms).getScheduledAlarms());
        PollingScheduler.startPolling(RuntimeEnvironment.getApplication(), 30, TimeTickerReceiver.class, "poll");
        List<ShadowAlarmManager.ScheduledAlarm> added = new ArrayList<>(shadowOf(alarms).getScheduledAlarms());
        added.removeAll(before);
        assertEquals(1, added.size());
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, added.get(0).getType());
        assertEquals(SystemClock.elapsedRealtime(), added.get(0).getTriggerAtMs());
        // An interval of 30 seconds is expected as 30000 ms.
        assertEquals(30000, added.get(0).getIntervalMs());
        PollingScheduler.stopPolling(RuntimeEnvironment.getApplication(), TimeTickerReceiver.class, "poll");
        // Stopping must leave exactly the alarms there were before.
        assertEquals(before, shadowOf(alarms).getScheduledAlarms());
    }

    /** The shared toast shows each call's own text, and a plain toast's hide leaves a repeating toast showing. */
    @Test
    public void toastsShowTheirOwnTextAndRepeatingOnesGoOn() throws Exception {
        ToastUtils.showToast("第一条");
        ToastUtils.showToast("第二条");
        assertEquals("第二条", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_message)).getText().toString());
        ToastUtils.showRepeatingToast("重复", 2000);
        ToastUtils.showToast("普通");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the plain toast's hide
        // Counted after the plain toast's hide; exactly one more show must follow, so that hide
        // left the repeating toast going.
        int shown = ShadowToast.shownToastCount();
        Thread.sleep(2000); // the repeating toast's second show, 1750 ms after its first
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
    }
}
