package com.baidu.tts.resource.auth;

import com.baidu.tts.interceptor.impl.TtsError;

public class AuthEngineBase {

    /**
     * The auth error for this result, or null; AuthInfo tests it for null.
     */
    protected TtsError engine;

    public TtsError getEngine() {
        return engine;
    }

    public void setEngine(TtsError engine) {
        this.engine = engine;
    }

}
