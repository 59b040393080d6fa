/*
 * Callbacks a player uses to report a synthesis result when it begins, progresses, pauses, stops
 * or fails.
 */
package com.baidu.tts.player;

import com.baidu.tts.model.SynthesisResult;

/**
 * 播放器事件回调
 */
public interface PlayerListener {

    void onBegin(SynthesisResult result);

    void onProgress(SynthesisResult result);

    void onPause(SynthesisResult result);

    void onStop(SynthesisResult result);

    void onError(SynthesisResult result);

}
