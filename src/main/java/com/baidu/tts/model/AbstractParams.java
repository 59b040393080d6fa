package com.baidu.tts.model;

import android.media.AudioManager;

/**
 * Settings every parameter set shares: the audio stream and the period (in ms, also the number
 * of write buffers per second).
 */
public abstract class AbstractParams<T> {

    private int streamType = AudioManager.STREAM_MUSIC;

    private int period = 20;

    public int getStreamType() {
        return streamType;
    }

    public int getPeriod() {
        return period;
    }

}
