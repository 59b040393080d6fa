// Stand-in for the MiPush SDK's client (MiPushClient), as the app calls it. The
// real SDK registers with a push service that cannot be had here; this plain stand-in keeps the
// registration on the device and delivers each command's result to the app's PushMessageReceiver as
// a broadcast (see PushMessageReceiver). registerPush(context, appId, appKey) registers: result "register" with
// the registration id, code 0, or a non-zero code for an empty id or key. setAlias(context, alias, category)
// sets the alias: result "set-alias" with the alias, code 0, or a non-zero code when the alias is
// empty or the app is not registered.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.UUID;

public class MiPushClient {

    private static final String PREFS = "mipush";
    private static final String REG_ID = "reg_id";
    private static final long REFUSED = 1;

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            deliver(context, "register", null, REFUSED);
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String regId = prefs.getString(REG_ID + appId, null);
        if (regId == null) {
            regId = UUID.randomUUID().toString();
            prefs.edit().putString(REG_ID + appId, regId).putString(REG_ID, regId).apply();
        }
        deliver(context, "register", regId, 0);
    }

    public static void setAlias(Context context, String alias, String category) {
        boolean registered = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).contains(REG_ID);
        deliver(context, "set-alias", alias, TextUtils.isEmpty(alias) || !registered ? REFUSED : 0);
    }

    private static void deliver(Context context, String command, String argument, long resultCode) {
        ArrayList<String> arguments = new ArrayList<String>();
        if (argument != null) {
            arguments.add(argument);
        }
        Logger.log(command + " " + arguments + " result " + resultCode);
        Intent intent = new Intent(resultCode == 0 ? PushMessageReceiver.ACTION_RECEIVE_MESSAGE : PushMessageReceiver.ACTION_ERROR)
                .setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_COMMAND, command)
                .putStringArrayListExtra(PushMessageReceiver.EXTRA_COMMAND_ARGUMENTS, arguments)
                .putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, resultCode);
        context.sendBroadcast(intent);
    }
}
