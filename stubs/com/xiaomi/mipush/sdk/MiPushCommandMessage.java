// Stand-in for the MiPush SDK's MiPushCommandMessage: a command's name, arguments and result code
// (0 is success), read from the broadcast that carries it (see PushMessageReceiver).
package com.xiaomi.mipush.sdk;

import android.content.Intent;

import java.util.List;

public class MiPushCommandMessage {

    private final String command;
    private final List<String> commandArguments;
    private final long resultCode;

    MiPushCommandMessage(Intent intent) {
        command = intent.getStringExtra(PushMessageReceiver.EXTRA_COMMAND);
        commandArguments = intent.getStringArrayListExtra(PushMessageReceiver.EXTRA_COMMAND_ARGUMENTS);
        resultCode = intent.getLongExtra(PushMessageReceiver.EXTRA_RESULT_CODE, 0);
    }

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }
}
