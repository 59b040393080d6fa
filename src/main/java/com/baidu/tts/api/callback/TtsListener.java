package com.baidu.tts.api.callback;

import com.baidu.tts.model.SynthesisResult;
import com.baidu.tts.player.PlayerListener;

/**
 * The caller's listener. Playback events come from the player (onBegin, onProgress, onPause,
 * onStop, onError); onResult carries synthesis results: the start event, and the audio chunks of
 * a synthesize request.
 */
public interface TtsListener extends PlayerListener {

    void onResult(SynthesisResult result);

}
