/*
 * Holds one parameter set for each engine, created eagerly. The getters always return the same
 * instances, so any change made through them persists. MixEngine.setParams hands each set to its
 * own engine.
 */
package com.baidu.tts.model;

import com.baidu.tts.offline.state.OfflineEngine.OfflineParams;
import com.baidu.tts.synthesizer.impl.online.config.OnlineParams;

/**
 * The parameters of both engines; MIX uses both.
 */
public class AllEngineParams {

    private OnlineParams onlineParams = new OnlineParams();

    private OfflineParams offlineParams = new OfflineParams();

    public OnlineParams getOnlineParams() {
        return onlineParams;
    }

    public OfflineParams getOfflineParams() {
        return offlineParams;
    }

}
