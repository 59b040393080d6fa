// Stand-in for the MiPush SDK's MiPushMessage: a push message's content, topic, alias, user account and
// extras (string key-values), read from the broadcast that carries it (see PushMessageReceiver).
package com.xiaomi.mipush.sdk;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a push message once from its broadcast Intent; absent string extras stay null, and without
 * an extras Bundle, getExtra gives an empty map.
 */
public class MiPushMessage {

    private final String content;
    private final String topic;
    private final String alias;
    private final String userAccount;
    private final Map<String, String> extra = new HashMap<String, String>();

    MiPushMessage(Intent intent) {
        content = intent.getStringExtra(PushMessageReceiver.EXTRA_CONTENT);
        topic = intent.getStringExtra(PushMessageReceiver.EXTRA_TOPIC);
        alias = intent.getStringExtra(PushMessageReceiver.EXTRA_ALIAS);
        userAccount = intent.getStringExtra(PushMessageReceiver.EXTRA_USER_ACCOUNT);
        Bundle extras = intent.getBundleExtra(PushMessageReceiver.EXTRA_EXTRA);
        if (extras != null) {
            for (String key : extras.keySet()) {
                extra.put(key, extras.getString(key));
            }
        }
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
