/*
 * Combines an online and an offline engine behind one engine. Listener, parameters, init and
 * destroy go to both engines. The offline engine alone receives start, pause, resume, stop and the
 * data calls. Each synthesize request goes to the offline engine when its state has left its
 * uninitialised state, and to the online engine otherwise. Results reach the listener straight
 * from whichever engine handled the request.
 */
package com.baidu.tts.core.engine.mix;

import com.baidu.tts.core.engine.online.OnlineEngine;
import com.baidu.tts.engine.state.BaseEngine;
import com.baidu.tts.model.AllEngineParams;
import com.baidu.tts.model.SpeakParams;
import com.baidu.tts.model.SpeechRequest;
import com.baidu.tts.model.SynthesizeParams;
import com.baidu.tts.offline.state.OfflineEngine;

/**
 * 混合引擎: the offline engine speaks once its init succeeded (licence accepted), the online one
 * otherwise.
 */
public class MixEngine extends BaseEngine {

    private OnlineEngine online = new OnlineEngine();

    private OfflineEngine offline = new OfflineEngine();

    /**
     * Overrides without calling super: the listener is given to both sub-engines, which report
     * results to it directly.
     */
    @Override
    public void setListener(EngineListener listener) {
        online.setListener(listener);
        offline.setListener(listener);
    }

    @Override
    public <T> void setParams(T params) {
        // The params object must be an AllEngineParams; any other type throws ClassCastException
        // here.
        AllEngineParams allParams = (AllEngineParams) params;
        online.setParams(allParams.getOnlineParams());
        offline.setParams(allParams.getOfflineParams());
    }

    /**
     * Both engines are initialised, so that the online engine can serve requests if the offline
     * one stays uninitialised.
     */
    @Override
    public void init() {
        online.init();
        offline.init();
    }

    @Override
    public void start() {
        // Only the offline engine is started, paused, resumed or stopped; the online engine is
        // reached only through synthesize, init and destroy.
        offline.start();
    }

    @Override
    public void pause() {
        offline.pause();
    }

    @Override
    public void resume() {
        offline.resume();
    }

    @Override
    public void stop() {
        offline.stop();
    }

    @Override
    public void destroy() {
        online.destroy();
        offline.destroy();
    }

    @Override
    public void synthesize(SpeechRequest request) {
        // This compares object identity: any state object other than the offline engine's
        // uninitialised one sends the request offline.
        if (offline.getState() != offline.getUninitialState()) {
            offline.synthesize(request);
        } else {
            online.synthesize(request);
        }
    }

    @Override
    public int domainDataInit(SpeakParams params) {
        // Domain data and re-initialisation apply only to the offline engine, whatever engine
        // would speak.
        return offline.domainDataInit(params);
    }

    @Override
    public int reInitData(SynthesizeParams params) {
        return offline.reInitData(params);
    }

}
