/*
 * Contract for a playback engine: on top of its lifecycle it takes a listener, parameters,
 * synthesized results to queue and a play command.
 */
package com.baidu.tts.player;

import com.baidu.tts.lifecycle.Lifecycle;
import com.baidu.tts.model.SynthesisResult;

/**
 * 播放器接口
 */
public interface Player extends Lifecycle {

    public void setListener(PlayerListener listener);

    public <T> void setParams(T params);

    public void put(SynthesisResult data);

    public void play();
}
