/*
 * The configuration behind a queue: string settings keyed by SettingKey, and one AllEngineParams.
 * The online and offline getters return objects inside that AllEngineParams, so changes made
 * through either path are shared.
 */
package com.baidu.tts.model;

import com.baidu.tts.constants.SettingKey;
import com.baidu.tts.offline.state.OfflineEngine.OfflineParams;
import com.baidu.tts.synthesizer.impl.online.config.OnlineParams;

import java.util.Hashtable;

/**
 * The queue's configuration: the settings given through setParam and each engine's parameters.
 */
public class EngineStatus {

    /**
     * A Hashtable keeps one value per key, so a later setParam for the same key replaces the
     * earlier value. It rejects a null value with NullPointerException.
     */
    private Hashtable<SettingKey, String> commonParams = new Hashtable<SettingKey, String>();

    private AllEngineParams allEngineParams = new AllEngineParams();

    public void setParam(SettingKey key, String value) {
        commonParams.put(key, value);
    }

    public Hashtable<SettingKey, String> getCommonParams() {
        return commonParams;
    }

    public OnlineParams getOnlineParams() {
        return allEngineParams.getOnlineParams();
    }

    public OfflineParams getOfflineParams() {
        return allEngineParams.getOfflineParams();
    }

    /**
     * Returns the same object as getAllEngineParams; MixEngine.setParams expects this type.
     */
    public AllEngineParams getMixParams() {
        return allEngineParams;
    }

    public AllEngineParams getAllEngineParams() {
        return allEngineParams;
    }

}
