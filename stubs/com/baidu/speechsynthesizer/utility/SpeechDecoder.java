/*
 * Stand-in for Baidu's speech decoder, a native library: decodes G.711 mu-law bytes (one byte a
 * sample) into 16-bit PCM samples.
 */
package com.baidu.speechsynthesizer.utility;

public class SpeechDecoder {

    /**
     * Writes the samples to out and their size in bytes to outSize[0]; returns 0, or -1 when out
     * cannot hold them.
     */
    public int decode(byte[] in, int inLength, short[] out, int[] outSize, int outCapacity, int flag) {
        if (inLength * 2 > outCapacity || inLength > out.length) {
            return -1;
        }
        for (int i = 0; i < inLength; i++) {
            int u = ~in[i] & 0xFF;
            int magnitude = (((u & 0x0F) << 3) + 0x84) << ((u & 0x70) >> 4);
            out[i] = (short) ((u & 0x80) != 0 ? 0x84 - magnitude : magnitude - 0x84);
        }
        outSize[0] = inLength * 2;
        return 0;
    }

}
