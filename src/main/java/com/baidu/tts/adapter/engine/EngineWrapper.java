package com.baidu.tts.adapter.engine;

import android.content.Context;

import com.baidu.tts.constants.SettingKey;
import com.baidu.tts.constants.SpeechParams;
import com.baidu.tts.interceptor.impl.SpeechEngine;
import com.baidu.tts.api.callback.TtsListener;
import com.baidu.tts.model.EngineStatus;
import com.baidu.tts.model.SpeakParams;
import com.baidu.tts.model.SpeechRequest;
import com.baidu.tts.model.SynthesizeParams;
import com.baidu.tts.resource.auth.AuthInfo;

/**
 * 合成引擎接口的代理类，调用转交给EngineCallback
 * 
 */

public class EngineWrapper implements SpeechEngine {

    /**
     * Every forwarding method dereferences this, so setCallback must run before init or any
     * dispatch, or a NullPointerException follows.
     */
    private EngineCallback callback;

    /**
     * setContext, setConfig and setParam do nothing here; context and settings are not passed to
     * the callback.
     */
    @Override
    public void setContext(Context context) {

    }

    @Override
    public void init() {
        callback.init();
    }

    @Override
    public void start() {
        callback.start();
    }

    @Override
    public void pause() {
        callback.pause();
    }

    @Override
    public void resume() {
        callback.resume();
    }

    @Override
    public void stop() {
        callback.stop();
    }

    @Override
    public void destroy() {
        callback.destroy();
    }

    @Override
    public void clear() {
        callback.clear();
    }

    /**
     * The listener goes only to the callback; getListener below does not read it back.
     */
    @Override
    public void setListener(TtsListener listener) {
        callback.setListener(listener);
    }

    @Override
    public void setConfig(SpeechParams params) {

    }

    /**
     * getEngineInfo, getListener and getStatus always return null from this wrapper.
     */
    @Override
    public AuthInfo getEngineInfo(SpeechParams params) {
        return null;
    }

    @Override
    public void setParam(SettingKey settingName, String settingValue) {

    }

    @Override
    public TtsListener getListener() {
        return null;
    }

    @Override
    public void dispatchSpeak(SpeechRequest eachRequest) {
        callback.dispatchSpeak(eachRequest);
    }

    @Override
    public void dispatchSynthesize(SpeechRequest eachRequest) {
        callback.dispatchSynthesize(eachRequest);
    }

    @Override
    public EngineStatus getStatus() {
        return null;
    }

    @Override
    public int queueSpeak(SpeakParams params) {
        return callback.queueSpeak(params);
    }

    @Override
    public int speakWithParams(SpeakParams params) {
        return callback.speakWithParams(params);
    }

    @Override
    public int synthesizeWithParams(SynthesizeParams params) {
        return callback.synthesizeWithParams(params);
    }

    /**
     * Replacing the callback redirects all later calls, including lifecycle calls, to the new one.
     */
    public void setCallback(EngineCallback callback) {
        this.callback = callback;
    }

}
