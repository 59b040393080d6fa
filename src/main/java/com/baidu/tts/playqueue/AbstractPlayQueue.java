/*
 * Base for the two states of PlayQueue, keeping a reference to the owning queue and giving every
 * lifecycle and dispatch call an empty default, so a subclass overrides only the calls it handles.
 * Reads of listener, status and chain go straight to the shared PlayQueue. setState swaps which
 * state the queue forwards its later calls to.
 */
package com.baidu.tts.playqueue;

import android.content.Context;

import com.baidu.tts.adapter.engine.EngineWrapper;
import com.baidu.tts.resource.auth.AuthInfo;
import com.baidu.tts.constants.SettingKey;
import com.baidu.tts.constants.SpeechParams;
import com.baidu.tts.api.callback.TtsListener;
import com.baidu.tts.model.EngineStatus;
import com.baidu.tts.model.SpeechRequest;

/**
 * 包装播放队列对象
 */
public abstract class AbstractPlayQueue implements PlayQueueApi {

    /**
     * Owning queue that both states share; the listener, status, chain and current state all live
     * there, not in the state object.
     */
    protected PlayQueue queue;

    public AbstractPlayQueue(PlayQueue queue) {
        this.queue = queue;
    }

    @Override
    public void init() {

    }

    @Override
    public void start() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void clear() {

    }

    @Override
    public void destroy() {

    }

    /**
     * The listener is stored through setCurrentListener, and this is what PlayQueue.getListener
     * returns.
     */
    @Override
    public void setListener(TtsListener listener) {
        queue.setCurrentListener(listener);
    }

    @Override
    public TtsListener getListener() {
        return queue.getListener();
    }

    @Override
    public void setContext(Context context) {

    }

    @Override
    public void setConfig(SpeechParams mode) {

    }

    @Override
    public AuthInfo getEngineInfo(SpeechParams mode) {
        // Neither PlayQueueStartState nor PlayQueueDelegate overrides this, and PlayQueue answers
        // getEngineInfo itself through AuthJury without forwarding here.
        return null;
    }

    @Override
    public void setParam(SettingKey key, String value) {

    }

    @Override
    public void dispatchSpeak(SpeechRequest request) {

    }

    @Override
    public void dispatchSynthesize(SpeechRequest request) {

    }

    @Override
    public EngineStatus getStatus() {
        return queue.getStatus();
    }

    /**
     * Changes the state of the owning queue, not of this object; every later PlayQueue call goes
     * to the given state.
     */
    public void setState(PlayQueueApi state) {
        queue.setState(state);
    }

    /**
     * Stays null until PlayQueueStartState.start stores an engine wrapper, so subclasses can only
     * rely on it after start.
     */
    protected EngineWrapper getChain() {
        return queue.getChain();
    }
}
