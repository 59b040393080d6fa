package com.baidu.tts.util;

public class ByteUtils {

    /**
     * 16-bit samples to little-endian bytes, as AudioTrack takes them.
     */
    public static byte[] toByteArray(short[] samples) {
        byte[] bytes = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            bytes[2 * i] = (byte) samples[i];
            bytes[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        return bytes;
    }

}
