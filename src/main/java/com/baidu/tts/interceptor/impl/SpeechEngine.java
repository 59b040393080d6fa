/*
 * Engine contract covering settings, the listener, status, queued and parameter-based speaking,
 * and request dispatch, on top of the Lifecycle hooks.
 */
package com.baidu.tts.interceptor.impl;

import android.content.Context;

import com.baidu.tts.resource.auth.AuthInfo;
import com.baidu.tts.constants.SettingKey;
import com.baidu.tts.constants.SpeechParams;
import com.baidu.tts.api.callback.TtsListener;
import com.baidu.tts.lifecycle.Lifecycle;
import com.baidu.tts.model.EngineStatus;
import com.baidu.tts.model.SpeakParams;
import com.baidu.tts.model.SpeechRequest;
import com.baidu.tts.model.SynthesizeParams;

/**
 * dispatchSpeak, dispatchSynthesize and setListener are intercepted by name. Blocked calls
 * return null, so these must stay void.
 */
public interface SpeechEngine extends Lifecycle {

    void setContext(Context context);

    void setParam(SettingKey key, String value);

    void setConfig(SpeechParams config);

    // 方法名须与拦截器中登记的名称一致
    void setListener(TtsListener listener);

    /**
     * This method is not in the intercepted list, so its calls reach the engine without the
     * argument check.
     */
    int queueSpeak(final SpeakParams params);

    TtsListener getListener();

    EngineStatus getStatus();

    AuthInfo getEngineInfo(SpeechParams config);

    /**
     * ArgsCheckInterceptor casts the first argument to SpeechRequest, so both dispatch methods
     * must keep it as their first parameter.
     */
    void dispatchSpeak(SpeechRequest request);

    void dispatchSynthesize(SpeechRequest request);

    int speakWithParams(SpeakParams params);

    int synthesizeWithParams(SynthesizeParams params);

    void clear();
    
}
