/*
 * Singleton front for the speech engine. Each public method forwards to a SpeechEngine built by
 * EngineProxySource, so dispatch and setListener calls pass through the interceptors first.
 * speakText and synthesizeText wrap text in a SpeechRequest, tag it with the action, then dispatch
 * it. release destroys the engine and drops the singleton, so the next getInstance builds a fresh
 * engine with new interceptors.
 */
package com.baidu.tts.interceptor.impl;

import android.content.Context;

import com.baidu.tts.resource.auth.AuthInfo;
import com.baidu.tts.constants.SettingKey;
import com.baidu.tts.constants.SpeechAction;
import com.baidu.tts.constants.SpeechParams;
import com.baidu.tts.api.callback.TtsListener;
import com.baidu.tts.model.EngineStatus;
import com.baidu.tts.model.SpeakParams;
import com.baidu.tts.model.SpeechRequest;
import com.baidu.tts.model.SynthesizeParams;

/**
 * engine入口，对外提供的调用都在这里，进行后续的转发。
 */
public class EngineManager {

    private static volatile EngineManager instance = null;

    private SpeechEngine engine;

    /**
     * The engine is the interceptor proxy, so dispatchSpeak, dispatchSynthesize and setListener
     * pass the interceptors before reaching the PlayQueue.
     */
    private EngineManager() {
        engine = createEngine();
    }

    private SpeechEngine createEngine() {

        EngineProxySource proxySource = new EngineProxySource();
        // The proxy implements only the interfaces PlayQueue declares itself, so this cast needs
        // SpeechEngine listed directly on that class.
        return (SpeechEngine) proxySource.create();
    }

    public static EngineManager getInstance() {
        if (instance == null) {
            synchronized (EngineManager.class) {
                if (instance == null) {
                    instance = new EngineManager();
                }
            }
        }
        return instance;
    }

    public void setListener(TtsListener listener) {
        engine.setListener(listener);
    }

    public void setContext(Context context) {
        engine.setContext(context);
    }

    public void setConfig(SpeechParams params) {
        engine.setConfig(params);
    }

    public void initialize() {
        // Maps to the Lifecycle start hook; init is not called here.
        engine.start();
    }

    public void pause() {
        engine.pause();
    }

    public void resume() {
        engine.resume();
    }

    public void stop() {
        engine.stop();

    }

    public void release() {
        engine.destroy();
        // A caller still holding this manager keeps using the destroyed engine; only later
        // getInstance calls get a new one.
        instance = null;
    }

    public AuthInfo getEngineInfo(SpeechParams params) {
        return engine.getEngineInfo(params);
    }

    public void setParam(SettingKey key, String value) {
        engine.setParam(key, value);
    }

    public int speakWithParams(SpeakParams speakParams) {
        return engine.speakWithParams(speakParams);
    }

    public int synthesizeWithParams(SynthesizeParams synthesizeParams) {
        return engine.synthesizeWithParams(synthesizeParams);
    }

    public void speakText(String text, String cacheValue) {
        SpeechRequest request = SpeechRequest.obtain();
        request.setText(text);
        request.setCacheValue(cacheValue);

        speakRequest(request);

    }

    public void speakRequest(SpeechRequest request) {
        // The action is set before dispatch, so the request carries it through the interceptors to
        // the engine.
        request.setAction(SpeechAction.SPEAK);
        // If the text fails the length check, it is not spoken: the listener's onError receives
        // the rejection and this method returns normally.
        engine.dispatchSpeak(request);
    }

    public void synthesizeText(String text, String cacheValue) {
        SpeechRequest request = SpeechRequest.obtain();
        request.setText(text);
        request.setCacheValue(cacheValue);

        synthesizeRequest(request);
    }

    public void synthesizeRequest(SpeechRequest request) {
        request.setAction(SpeechAction.SYNTHESIZE);
        engine.dispatchSynthesize(request);
    }

    public EngineStatus getStatus() {
        return engine.getStatus();
    }

    public int queueSpeak(SpeakParams params) {
        return engine.queueSpeak(params);
    }
}
