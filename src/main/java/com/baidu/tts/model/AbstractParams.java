package com.baidu.tts.model;

import android.media.AudioManager;

/**
 * Settings every parameter set shares: the audio stream and the period (in ms, also the number
 * of write buffers per second).
 */
public abstract class AbstractParams<T> {

    public int getStreamType() {
        return AudioManager.STREAM_MUSIC;
    }

    public int getPeriod() {
        return 20;
    }

}
