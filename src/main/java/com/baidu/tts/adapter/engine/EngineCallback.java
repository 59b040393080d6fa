package com.baidu.tts.adapter.engine;

import com.baidu.tts.api.callback.TtsListener;
import com.baidu.tts.lifecycle.Lifecycle;
import com.baidu.tts.model.SpeakParams;
import com.baidu.tts.model.SpeechRequest;
import com.baidu.tts.model.SynthesizeParams;

/**
 * 合成引擎的回调接口
 * 
 */

public interface EngineCallback extends Lifecycle {
    
    /**
     * 设置事件接口
     * 
     * @param listener
     */
    public void setListener(TtsListener listener);
    
    /**
     * 分发合成请求
     * 
     * @param eachRequest
     */
    public void dispatchSynthesize(SpeechRequest eachRequest);

    /**
     * 会触发合成和播放
     * 
     * @param params
     */
    public int queueSpeak(SpeakParams params);

    /**
     * 会触发合成和播放
     * 
     * @param params
     */
    public int speakWithParams(SpeakParams params);
    
    /**
     * 分发播放请求
     * 
     * @param eachRequest
     */
    public void dispatchSpeak(SpeechRequest eachRequest);
    
    
    /**
     * 按参数合成
     * 
     * @param params
     * @return
     */
    public int synthesizeWithParams(SynthesizeParams params);

    /**
     * 清除未完成的请求
     */
    public void clear();
   
}
