/*
 * A state that ignores every lifecycle and synthesize call. It is BaseEngine's initial state, so
 * an engine whose state was never set does nothing on init, start or synthesize, and reports
 * failure from every data call. Subclasses can override just the calls that matter in their state.
 */
package com.baidu.tts.engine.state;

import com.baidu.tts.model.SpeakParams;
import com.baidu.tts.model.SpeechRequest;
import com.baidu.tts.model.SynthesizeParams;

/**
 * Calls that mean nothing in a state do nothing; the data calls return -1 (not done).
 */
public class BaseEngineState implements EngineState {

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
    public void destroy() {
    }

    @Override
    public void synthesize(SpeechRequest request) {
    }

    @Override
    public <T> void setParams(T params) {
    }

    @Override
    public int domainDataInit(SpeakParams params) {
        return -1;
    }

    @Override
    public int domainDataUninit(SpeakParams params) {
        return -1;
    }

    @Override
    public int reInitData(SynthesizeParams params) {
        return -1;
    }

}
