/*
 * Lists a single sample rate of 16000 Hz, which getValue returns.
 */
package com.baidu.tts.constants;

public enum SampleRate {
    HZ16K(16000);

    private final int value;

    SampleRate(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
