// Stand-in for the MiPush SDK's PushMessageReceiver. The real push service that sends these cannot
// be had here; in this plain stand-in, messages reach the app as broadcasts a run sends to its
// receiver (declare the subclass in the manifest for the three actions), and onReceive turns each
// into the callback the subclass overrides:
//  - any action with EXTRA_COMMAND: a command result (EXTRA_COMMAND_ARGUMENTS, EXTRA_RESULT_CODE; the
//    push client MiPushClient sends successes as ACTION_RECEIVE_MESSAGE, failures as ACTION_ERROR):
//    onReceiveRegisterResult for "register", then onCommandResult;
//  - ACTION_MESSAGE_ARRIVED: a notification shown, onNotificationMessageArrived;
//  - ACTION_RECEIVE_MESSAGE: onNotificationMessageClicked with EXTRA_NOTIFICATION_CLICKED true,
//    else onReceivePassThroughMessage with EXTRA_PASS_THROUGH true, else onReceiveMessage.
// A message carries EXTRA_CONTENT, EXTRA_TOPIC, EXTRA_ALIAS, EXTRA_USER_ACCOUNT (strings) and
// EXTRA_EXTRA (a Bundle of strings, the message's extras).
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String ACTION_ERROR = "com.xiaomi.mipush.ERROR";

    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_TOPIC = "topic";
    public static final String EXTRA_ALIAS = "alias";
    public static final String EXTRA_USER_ACCOUNT = "user_account";
    public static final String EXTRA_EXTRA = "extra";
    public static final String EXTRA_PASS_THROUGH = "pass_through";
    public static final String EXTRA_NOTIFICATION_CLICKED = "notification_clicked";
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_COMMAND_ARGUMENTS = "command_arguments";
    public static final String EXTRA_RESULT_CODE = "result_code";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(EXTRA_COMMAND)) {
            MiPushCommandMessage command = new MiPushCommandMessage(intent);
            if ("register".equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            }
            onCommandResult(context, command);
        } else if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, new MiPushMessage(intent));
        } else if (ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            MiPushMessage message = new MiPushMessage(intent);
            if (intent.getBooleanExtra(EXTRA_NOTIFICATION_CLICKED, false)) {
                onNotificationMessageClicked(context, message);
            } else if (intent.getBooleanExtra(EXTRA_PASS_THROUGH, false)) {
                onReceivePassThroughMessage(context, message);
            } else {
                onReceiveMessage(context, message);
            }
        }
    }

    public void onReceiveMessage(Context context, MiPushMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
