package com.baidu.tts.offline.state;

import com.baidu.tts.model.SpeechRequest;

/**
 * The synthesis thread waits in BaseEngine.await until resume or stop. New requests queue on the
 * executor meanwhile.
 */
public class OfflinePausedState extends OfflineEngineState {

    public OfflinePausedState(OfflineEngine engine) {
        super(engine);
    }

    @Override
    public void resume() {
        setState(engine.getSynthesizeState());
    }

    @Override
    public void synthesize(SpeechRequest request) {
        engine.getSynthesizeState().synthesize(request);
    }

    @Override
    public void stop() {
        engine.getSynthesizeState().stop();
    }

    @Override
    public void destroy() {
        engine.getSynthesizeState().destroy();
    }
}
