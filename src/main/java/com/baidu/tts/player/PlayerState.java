/*
 * The operations every player state answers: lifecycle from create to destroy, listener and params
 * setup, and feeding results in with put and play.
 */
package com.baidu.tts.player;

import com.baidu.tts.model.SynthesisResult;

/**
 * 播放器状态接口
 */
public interface PlayerState {

    void create();

    void start();

    void resume();

    void pause();

    void stop();

    void destroy();

    void setListener(PlayerListener listener);

    <T> void setParams(T params);

    void put(SynthesisResult result);

    void play();

}
