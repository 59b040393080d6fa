package com.baidu.tts.offline.state;

import com.baidu.tts.model.SpeechRequest;

import java.util.concurrent.Executors;

/**
 * Initialised and idle. A request first makes the engine ready, with a new executor, since stop
 * shut the old one down.
 */
public class OfflineStoppedState extends OfflineEngineState {

    public OfflineStoppedState(OfflineEngine engine) {
        super(engine);
    }

    @Override
    public void start() {
        engine.setExecutor(Executors.newSingleThreadExecutor());
        setState(engine.getReadyState());
    }

    @Override
    public void synthesize(SpeechRequest request) {
        start();
        engine.synthesize(request);
    }

    @Override
    public void destroy() {
        setState(engine.getUninitialState());
    }
}
