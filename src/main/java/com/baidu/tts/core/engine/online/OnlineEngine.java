package com.baidu.tts.core.engine.online;

import com.baidu.tts.engine.state.BaseEngine;
import com.baidu.tts.model.SpeechRequest;
import com.baidu.tts.model.SynthesisResult;
import com.baidu.tts.resource.auth.AuthJury;
import com.baidu.tts.synthesizer.impl.online.config.OnlineParams;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Online engine. It synthesizes nothing itself: each request asks for a token first (on the
 * engine's thread), and the token service always refuses, so every request ends in the online
 * auth error.
 */
public class OnlineEngine extends BaseEngine {

    private OnlineParams params;

    private ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public <T> void setParams(T params) {
        this.params = (OnlineParams) params;
    }

    @Override
    public void synthesize(final SpeechRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SynthesisResult result = SynthesisResult.fromRequest(request);
                result.setError(AuthJury.getInstance().authorizeOnline(params).getOnlineEngine());
                error(result);
            }
        });
    }

    @Override
    public void destroy() {
        executor.shutdownNow();
        super.destroy();
    }

}
