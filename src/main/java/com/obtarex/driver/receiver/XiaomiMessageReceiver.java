/*
 * Handles MiPush SDK callbacks. Plain and clicked notifications are logged, and a clicked one also
 * opens HomeActivity. An arrived notification posts an order-id event on the default EventBus and,
 * for the order add and delete types, opens PushReceiverActivity. Command and registration results
 * copy their first one or two arguments into fields such as the registration id, alias, topic and
 * accept-time window, but only when the result code is 0.
 */
package com.obtarex.driver.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obtarex.driver.msg.MessageId;
import com.obtarex.driver.msg.PushReceiverActivity;
import com.obtarex.driver.ui.activity.index.HomeActivity;
import com.obtarex.driver.util.Logger;
import com.obtarex.driver.util.StringUtils;
import com.obtarex.driver.voice.IflyTtsPlayer;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class XiaomiMessageReceiver extends PushMessageReceiver {
    private String mRegId;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;
    private IflyTtsPlayer iFlyTTS;

    private String mReason;
    private String mCommand;
    private long mResultCode = -1;

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        final String log = "消息推送>>>接收到的消息内容为：" + mMessage;
        Logger.log("llyc_driver_tag", log);
        super.onReceiveMessage(context, message);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        // Only the first non-empty value among topic, alias and user account is stored. For
        // example, a message with both a topic and an alias updates mTopic and leaves mAlias
        // unchanged.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        final String log = "消息推送>>>接收到的消息内容为：" + mMessage;
        Logger.log("llyc_driver_tag", log);
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }

        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a receiver's
        // context, not from an activity.
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        try {
            mMessage = message.getContent();
            // Any exception in this method, including one from reading the extras, is caught below
            // and only logged, so no activity starts.
            Map<String, String> extras = message.getExtra();
            String orderId = extras.get("order_id");
            String messageType = extras.get("message_type");
            final String log;
            // 没有订单号时用默认值发送事件
            String eventOrderId = StringUtils.isNullOrEmpty(orderId) ? "order_id" : orderId;
            // eventOrderId replaces a missing or empty order id with the literal "order_id" so the
            // event is still posted. For example, extras without order_id post
            // MessageId("order_id"), while the log line and the started intents still carry the
            // raw null.
            MessageId id = new MessageId(eventOrderId);
            EventBus.getDefault().post(id);
            log = "消息推送>>>接收到的消息内容为：" + "order_id=" + orderId;

            Logger.log("llyc_driver_tag", log);
            // Types other than "order_add" and "order_delete" only post the event and log. The two
            // known types start PushReceiverActivity with is_need_orderitem set to true for add
            // and false for delete.
            if (!StringUtils.isNullOrEmpty(messageType)) {
                if (messageType.equals("order_add")) {
                    Intent orderIntent = new Intent(context, PushReceiverActivity.class);
                    orderIntent.putExtra("is_need_orderitem", true);
                    orderIntent.putExtra("order_id", orderId);
                    orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(orderIntent);
                } else if (messageType.equals("order_delete")) {
                    Intent orderIntent = new Intent(context, PushReceiverActivity.class);
                    orderIntent.putExtra("is_need_orderitem", false);
                    orderIntent.putExtra("order_id", orderId);
                    orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(orderIntent);
                }

            }
        } catch (Exception e) {
            final String log = "消息推送>>>Exception:" + e.toString();
            Logger.e("llyc_driver_tag", log);
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A null or short argument list yields null for the missing positions rather than
        // throwing. For example, a one-item list gives cmdArg2 = null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // A result code of 0 counts as success; on any other code the fields keep their
            // previous values.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            // As with set-alias, a successful unset writes the first argument into mAlias.
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            // accept-time is the only command that uses both arguments, storing them as the start
            // and end times.
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Only the register command is acted on here, with the same success check on result code 0
        // that onCommandResult applies.
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        }
    }
}
