/*
 * The calls BaseEngine forwards to its current state object. Replacing that object through
 * setState changes how the engine reacts, without any change to BaseEngine.
 */
package com.baidu.tts.engine.state;

import com.baidu.tts.model.SpeakParams;
import com.baidu.tts.model.SpeechRequest;
import com.baidu.tts.model.SynthesizeParams;

/**
 * 合成引擎状态接口
 */
public interface EngineState {

    void init();

    void start();

    void pause();

    void resume();

    void stop();

    void destroy();

    void synthesize(SpeechRequest request);

    <T> void setParams(T params);

    int domainDataInit(SpeakParams params);

    int domainDataUninit(SpeakParams params);

    int reInitData(SynthesizeParams params);

}
