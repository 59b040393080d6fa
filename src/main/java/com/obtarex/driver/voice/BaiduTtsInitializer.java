package com.obtarex.driver.voice;

import android.content.Context;

import com.baidu.tts.api.callback.TtsListener;
import com.baidu.tts.client.TtsClient;
import com.baidu.tts.constants.SpeechParams;
import com.baidu.tts.interceptor.impl.EngineManager;
import com.baidu.tts.model.SynthesisResult;
import com.obtarex.driver.util.Logger;

/**
 * Sets up the speech engine for the app's voice prompts and logs what it reports.
 */
public class BaiduTtsInitializer implements TtsListener {

    private static final String TAG = "BaiduTts";

    private Context context;

    public BaiduTtsInitializer(Context context) {
        this.context = context;
    }

    /**
     * Offline synthesis needs the licence the app carries (meta-data baidu_tts_license); without
     * it, initialisation and each request report the failure to onError.
     */
    public TtsClient initEngine() {
        EngineManager engine = EngineManager.getInstance();
        engine.setContext(context);
        engine.setConfig(SpeechParams.OFFLINE);
        engine.setListener(this);
        engine.initialize();
        return new TtsClient();
    }

    @Override
    public void onResult(SynthesisResult result) {
        Logger.debug(TAG, "onResult type=" + result.getType());
    }

    @Override
    public void onBegin(SynthesisResult result) {
        Logger.debug(TAG, "onBegin");
    }

    @Override
    public void onProgress(SynthesisResult result) {
        Logger.debug(TAG, "onProgress " + result.getProgress());
    }

    @Override
    public void onPause(SynthesisResult result) {
        Logger.debug(TAG, "onPause");
    }

    @Override
    public void onStop(SynthesisResult result) {
        Logger.debug(TAG, "onStop");
    }

    @Override
    public void onError(SynthesisResult result) {
        Logger.error(TAG, "onError " + (result.getError() == null ? null : result.getError().getErrorMessage()));
    }

}
