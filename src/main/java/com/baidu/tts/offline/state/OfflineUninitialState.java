/*
 * Handles the uninitialized state. init makes sure parameters exist and authorizes offline use. On
 * success it calls native engine init with zero-terminated voice and language bytes, and it moves
 * to the stopped state only when that call returns 0. Any other outcome reports an error and
 * leaves the engine uninitialized. synthesize and the data methods do no work here: they report
 * OFFLINE_ENGINE_UNINITIALIZED, and the data methods also return -1.
 */
package com.baidu.tts.offline.state;

import com.baidu.tts.resource.auth.AuthInfo;
import com.baidu.tts.resource.auth.AuthJury;
import com.baidu.tts.chainofresponsibility.logger.Logger;
import com.baidu.tts.constants.SynthesisErrorCode;
import com.baidu.tts.error.ErrorFactory;
import com.baidu.tts.jni.EmbeddedSynthesizerEngine;
import com.baidu.tts.model.SpeakParams;
import com.baidu.tts.model.SpeechRequest;
import com.baidu.tts.model.SynthesisResult;
import com.baidu.tts.model.SynthesizeParams;

public class OfflineUninitialState extends OfflineEngineState {

    public OfflineUninitialState(OfflineEngine engine) {
        super(engine);
    }

    @Override
    public void init() {
        super.init();
        OfflineEngine.OfflineParams params = getParams();

        if (params == null) {
            // 如果参数未初始化，直接构造一个实例对象
            params = new OfflineEngine.OfflineParams();
            engine.setParams(params);
        }

        // A null voice or language is sent to native init as a single zero byte.
        String voice = params.getVoice();
        String language = params.getLanguage();

        AuthInfo info = AuthJury.getInstance().authorizeOffline(params);
        if (info.isSuccess()) {

            // The engine's handle array is passed whole; the later native calls read slot 0.
            int initResult = EmbeddedSynthesizerEngine.bdTTSEngineInit(toNullTerminatedBytes(voice),
                    toNullTerminatedBytes(language), getEngineHandles());
            Logger.debug("OfflineUninitialState", "engine init ret = " + initResult);
            if (initResult == 0) {
                // 离线合成引擎初始化成功
                setState(engine.getStoppedState());
            } else {
                // createErrorWithCode keeps the nonzero native return code alongside the
                // init-failed code.
                SynthesisResult r =
                        SynthesisResult.fromError(ErrorFactory.getInstance().createErrorWithCode(
                                SynthesisErrorCode.OFFLINE_ENGINE_INIT_FAILED, initResult, "bdTTSEngineInit result not 0"));
                engine.reportError(r);
            }
        } else {
            // 鉴权结果是失败的
            // A check that timed out, was interrupted or threw leaves the mode unset, where
            // getEngine would throw; the offline result's error is read instead.
            SynthesisResult r = new SynthesisResult();
            r.setError(info.getOfflineEngine());
            engine.reportError(r);
        }
    }

    @Override
    public void synthesize(SpeechRequest request) {
        SynthesisResult result = SynthesisResult.fromRequest(request);
        reportUninitialized(result);
    }

    /**
     * A new error is reported on each call, so repeated calls before init produce repeated
     * reports.
     */
    private void reportUninitialized(SynthesisResult r) {
        r.setError(ErrorFactory.getInstance().createError(SynthesisErrorCode.OFFLINE_ENGINE_UNINITIALIZED));
        engine.reportError(r);
    }

    @Override
    public int domainDataInit(SpeakParams params) {
        SynthesisResult r = new SynthesisResult();
        reportUninitialized(r);
        // Returns -1 after the report and does not touch the native engine.
        return -1;
    }

    @Override
    public int domainDataUninit(SpeakParams params) {
        SynthesisResult r = new SynthesisResult();
        reportUninitialized(r);
        return -1;
    }

    @Override
    public int reInitData(SynthesizeParams params) {
        SynthesisResult r = new SynthesisResult();
        reportUninitialized(r);
        return -1;
    }
}
