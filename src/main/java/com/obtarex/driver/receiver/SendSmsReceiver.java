/*
 * Shows the outcome of an SMS broadcast as a toast. RESULT_OK gives the success message and any
 * other result code gives a retry prompt. onReceive never checks the action, so send and delivery
 * broadcasts both get the same toasts.
 */
package com.obtarex.driver.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtarex.driver.util.ToastUtils;

public class SendSmsReceiver extends BroadcastReceiver {
	public static String SEND_ACTION="SMS_SEND_ACTIOIN";
	public static String DELIVERED_ACTION="SMS_DELIVERED_ACTION";

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			switch(getResultCode()){
			case Activity.RESULT_OK:
				ToastUtils.showToastMessage("短信发送成功");
				break;			
			default:
				ToastUtils.showToastMessage("发送失败,请重试");
				break;		
			}}catch (Exception e){
				e.getStackTrace();

				}
	}

}
