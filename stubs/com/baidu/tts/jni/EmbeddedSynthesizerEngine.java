/*
 * Stand-in for Baidu's embedded (offline) speech synthesizer, a native library (JNI): makes
 * 16 kHz mono 16-bit PCM from the text, one short tone per text byte, so the audio's length
 * follows the text.
 */
package com.baidu.tts.jni;

import java.util.concurrent.atomic.AtomicLong;

public class EmbeddedSynthesizerEngine {

    public interface OnNewDataListener {
        /**
         * 0 to go on, -1 to stop the synthesis.
         */
        int onNewData(byte[] dataBuffer, int dataSize);
    }

    private static final int SAMPLE_RATE = 16000;
    private static final int SAMPLES_PER_BYTE = SAMPLE_RATE / 20;
    private static final int CHUNK_BYTES = 3200;

    private static final AtomicLong handles = new AtomicLong();
    private static volatile OnNewDataListener listener;

    public static int bdTTSEngineInit(byte[] voice, byte[] language, long[] handle) {
        handle[0] = handles.incrementAndGet();
        return 0;
    }

    public static int bdTTSDomainDataInit(byte[] domain, long handle) {
        return 0;
    }

    public static int bdTTSDomainDataUninit(long handle) {
        return 0;
    }

    public static int bdTTSReInitData(byte[] path, long handle) {
        return 0;
    }

    public static int bdTTSSetParam(long handle, int key, long value) {
        return 0;
    }

    public static void setOnNewDataListener(OnNewDataListener l) {
        listener = l;
    }

    /**
     * Blocks the calling thread; hands the PCM to the listener in chunks of at most 3200 bytes
     * (100 ms), then an empty chunk. Returns -1 when the listener stopped it, else 0.
     */
    public static int bdTTSSynthesis(long handle, byte[] text, int length) {
        OnNewDataListener l = listener;
        byte[] pcm = new byte[length * SAMPLES_PER_BYTE * 2];
        for (int i = 0; i < length; i++) {
            double hz = 200 + (text[i] & 0xFF) * 2;
            for (int s = 0; s < SAMPLES_PER_BYTE; s++) {
                short v = (short) (8000 * Math.sin(2 * Math.PI * hz * s / SAMPLE_RATE));
                int at = (i * SAMPLES_PER_BYTE + s) * 2;
                pcm[at] = (byte) v;
                pcm[at + 1] = (byte) (v >> 8);
            }
        }
        for (int offset = 0; offset < pcm.length; offset += CHUNK_BYTES) {
            int size = Math.min(CHUNK_BYTES, pcm.length - offset);
            byte[] chunk = new byte[size];
            System.arraycopy(pcm, offset, chunk, 0, size);
            if (l.onNewData(chunk, size) != 0) {
                return -1;
            }
        }
        return l.onNewData(new byte[0], 0) != 0 ? -1 : 0;
    }

}
