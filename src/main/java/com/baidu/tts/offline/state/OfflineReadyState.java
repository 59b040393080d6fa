/*
 * Offline engine state for when the executor is running but no request has arrived yet. A request
 * moves the engine to the synthesize state before handing the request to the engine. Stop and
 * destroy both shut the executor down.
 */
package com.baidu.tts.offline.state;

import com.baidu.tts.model.SpeechRequest;

/**
 * The executor is running and no request has come yet.
 */
public class OfflineReadyState extends OfflineEngineState {

    public OfflineReadyState(OfflineEngine engine) {
        super(engine);
    }

    @Override
    public void synthesize(SpeechRequest request) {
        setState(engine.getSynthesizeState());
        engine.synthesize(request);
    }

    @Override
    public void stop() {
        setState(engine.getStoppedState());
        shutdownExecutor();
    }

    @Override
    public void destroy() {
        stop();
        setState(engine.getUninitialState());
    }
}
