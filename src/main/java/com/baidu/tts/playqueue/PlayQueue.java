/*
 * Front object for speech synthesis that forwards lifecycle and dispatch calls to its current
 * state. The state begins as PlayQueueStartState and becomes PlayQueueDelegate once start has
 * built an engine chain. The queue itself keeps the shared data that the states read and write:
 * engine status (config), speech mode, listener and chain. Settings made through setParam and
 * setConfig must therefore come before start for the new engine to see them. destroy also resets
 * the status and tears down the auth and context singletons.
 */
package com.baidu.tts.playqueue;

import android.content.Context;

import com.baidu.tts.adapter.engine.EngineWrapper;
import com.baidu.tts.resource.auth.AuthInfo;
import com.baidu.tts.resource.auth.AuthJury;
import com.baidu.tts.constants.SettingKey;
import com.baidu.tts.constants.SpeechParams;
import com.baidu.tts.constants.SynthesisErrorCode;
import com.baidu.tts.context.ContextManager;
import com.baidu.tts.error.ErrorFactory;
import com.baidu.tts.interceptor.impl.TtsError;
import com.baidu.tts.api.callback.TtsListener;
import com.baidu.tts.model.EngineStatus;
import com.baidu.tts.model.SpeakParams;
import com.baidu.tts.model.SpeechRequest;
import com.baidu.tts.model.SynthesisResult;
import com.baidu.tts.model.SynthesizeParams;
import com.baidu.tts.interceptor.impl.SpeechEngine;

/**
 * 播放队列对象，按当前状态转发调用。
 */
public class PlayQueue implements SpeechEngine {

    /**
     * Collects setParam values; PlayQueueStartState reads its per-mode and common parameters from
     * here when it builds an engine, and recreates it if it is null.
     */
    private EngineStatus config = new EngineStatus();

    /**
     * A null mode makes PlayQueueStartState fall back to ONLINE.
     */
    private SpeechParams mode;

    private PlayQueueStartState startState = new PlayQueueStartState(this);

    private PlayQueueDelegate delegateState = new PlayQueueDelegate(this);

    /**
     * Every forwarded call goes to this object; both states replace it through setState.
     */
    private PlayQueueApi state = startState;

    /**
     * Built and stored by PlayQueueStartState.start; null before that.
     */
    private EngineWrapper chain;

    @Override
    public void init() {
        state.init();
    }

    @Override
    public void start() {
        state.start();// 状态
    }

    @Override
    public void pause() {
        state.pause();
    }

    @Override
    public void resume() {
        state.resume();
    }

    @Override
    public void stop() {
        state.stop();
    }

    @Override
    public void clear() {
        state.clear();
    }

    @Override
    public void destroy() {
        // The delegate's destroy points the state back to the start state before it destroys the
        // chain, so a later start builds a new chain.
        state.destroy();
        // 恢复默认的状态
        config = new EngineStatus();
        AuthJury.getInstance().destroy();
        ContextManager.getInstance().destroy();
    }

    /**
     * The only place the listener is stored; states write it through setCurrentListener, and
     * checkInitialized and dispatch read it.
     */
    private TtsListener currentListener;

    public void setCurrentListener(TtsListener listener) {
        this.currentListener = listener;
    }

    /**
     * A null listener, or the one already set, is ignored. Any other listener goes to the current
     * state, which records it through setCurrentListener.
     */
    @Override
    public void setListener(TtsListener listener) {
        if (listener != null && listener != currentListener) {
            state.setListener(listener);
        }
    }

    @Override
    public TtsListener getListener() {
        return currentListener;
    }

    @Override
    public void setContext(Context context) {
        ContextManager.getInstance().setContext(context);
    }

    /**
     * Has the same effect as setMode; the other overload, setConfig(EngineStatus), replaces the
     * status object instead.
     */
    @Override
    public void setConfig(SpeechParams mode) {
        this.mode = mode;
    }

    @Override
    public AuthInfo getEngineInfo(SpeechParams mode) {
        // Authorisation uses the current config, so only parameters set before this call take
        // part.
        AuthInfo info = AuthJury.getInstance().authorize(mode, config);

        return info;
    }

    @Override
    public void setParam(SettingKey param, String value) {
        // config becomes null only through setConfig(EngineStatus) with null; in that case the
        // parameter is not recorded.
        if (config != null) {
            config.setParam(param, value);
        }
    }

    @Override
    public void dispatchSpeak(SpeechRequest request) {
        state.dispatchSpeak(request);
    }

    @Override
    public void dispatchSynthesize(SpeechRequest request) {
        state.dispatchSynthesize(request);
    }

    @Override
    public int speakWithParams(SpeakParams params) {
        return state.speakWithParams(params);
    }

    @Override
    public int queueSpeak(SpeakParams params) {
        return state.queueSpeak(params);
    }

    @Override
    public int synthesizeWithParams(SynthesizeParams params) {
        return state.synthesizeWithParams(params);
    }

    public void setConfig(EngineStatus config) {
        this.config = config;
    }

    @Override
    public EngineStatus getStatus() {
        return config;
    }

    public void setState(PlayQueueApi state) {
        this.state = state;
    }

    public PlayQueueStartState getStartState() {
        return startState;
    }

    public PlayQueueDelegate getDelegateState() {
        return delegateState;
    }

    public void setMode(SpeechParams mode) {
        this.mode = mode;
    }

    public SpeechParams getMode() {
        return mode;
    }

    public EngineWrapper getChain() {
        return chain;
    }

    public void setChain(EngineWrapper chain) {
        this.chain = chain;
    }

    /**
     * With no listener, the uninitialised error is thrown as IllegalStateException. With a
     * listener set, the same error is delivered to it as an error result, and the call returns
     * normally.
     */
    public void checkInitialized() {
        if (currentListener == null) {
            String error = SynthesisErrorCode.TTS_UNINITIAL.getDescription();
            throw new IllegalStateException(error);
        }
        TtsError error = ErrorFactory.getInstance().createError(SynthesisErrorCode.TTS_UNINITIAL);
        dispatchError(error);
    }

    public void dispatchError(TtsError error) {
        SynthesisResult r = SynthesisResult.fromError(error);
        dispatch(r);
    }

    /**
     * Results are dropped when no listener is set.
     */
    public void dispatch(SynthesisResult result) {
        if (currentListener != null) {
            currentListener.onResult(result);
        }
    }

    /**
     * True only after start has switched to the delegate; a reference comparison works because
     * each queue creates its delegate object once.
     */
    public boolean isDelegating() {
        if (delegateState == state) {
            return true;
        }
        return false;
    }
}
