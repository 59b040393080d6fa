package com.obtarex.driver.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.TextView;

import com.obtarex.driver.AppTestRunner;
import com.obtarex.driver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class SendSmsReceiverTest {

	private static String toastFor(Application app, int resultCode) {
		app.sendOrderedBroadcast(new Intent(SendSmsReceiver.SEND_ACTION), null, null, null, resultCode, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_message)).getText().toString();
	}

	@Test
	public void sentResultShowsSuccessOrRetry() {
		Application app = RuntimeEnvironment.getApplication();
		app.registerReceiver(new SendSmsReceiver(), new IntentFilter(SendSmsReceiver.SEND_ACTION), Context.RECEIVER_NOT_EXPORTED);
		assertEquals("短信发送成功", toastFor(app, Activity.RESULT_OK));
		assertEquals("发送失败,请重试", toastFor(app, SmsManager.RESULT_ERROR_NO_SERVICE));
	}
}
