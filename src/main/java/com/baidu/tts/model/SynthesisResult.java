/*
 * Carries one result from an engine to its listener and players. It holds the request, an optional
 * error, the chunk index, an event, the audio format and data, and counters. fromRequest and
 * fromError start a result from one side or the other. EngineRequest reads the format to pick a
 * player and the request's action to tell speaking from synthesizing, and it fills in the total.
 * copyForPause gives listeners a shallow copy without the audio.
 */
package com.baidu.tts.model;

import com.baidu.tts.constants.AudioFormat;
import com.baidu.tts.constants.SynthesisEvent;
import com.baidu.tts.interceptor.impl.TtsError;

/**
 * One synthesis event or audio chunk of a request. The chunk index is read as the type: 1 is the
 * first chunk, a negative index the last.
 */
public class SynthesisResult implements Cloneable {

    /**
     * Null for a result built by fromError; EngineRequest.isSynthesize then treats the result as
     * spoken.
     */
    private SpeechRequest request;
    /**
     * A non-null error makes EngineRequest.onStop report the result through onError instead of
     * onStop.
     */
    private TtsError error;
    private int chunkIndex;
    private SynthesisEvent event;
    private int engineType;
    private AudioFormat audioFormat;
    private byte[] data;
    private int length;
    /**
     * Bytes synthesized for the utterance up to and including this chunk.
     */
    private int total;
    private int progress;

    public static SynthesisResult fromRequest(SpeechRequest request) {
        SynthesisResult result = new SynthesisResult();
        result.request = request;
        return result;
    }

    public static SynthesisResult fromError(TtsError error) {
        SynthesisResult result = new SynthesisResult();
        result.error = error;
        return result;
    }

    public SpeechRequest getRequest() {
        return request;
    }

    public TtsError getError() {
        return error;
    }

    public void setError(TtsError error) {
        this.error = error;
    }

    /**
     * EngineRequest resets its byte count and starts the player when this is 1 or -1.
     */
    public int getType() {
        return chunkIndex;
    }

    public void setChunkIndex(int chunkIndex) {
        this.chunkIndex = chunkIndex;
    }

    public SynthesisEvent getEvent() {
        return event;
    }

    public void setEvent(SynthesisEvent event) {
        this.event = event;
    }

    public void setEngineType(int engineType) {
        this.engineType = engineType;
    }

    public AudioFormat getAudioFormat() {
        return audioFormat;
    }

    public void setAudioFormat(AudioFormat audioFormat) {
        this.audioFormat = audioFormat;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * A copy without the audio, so a listener keeping it holds no chunk data.
     */
    public SynthesisResult copyForPause() {
        try {
            // clone is shallow: the copy shares the request, error and data array with this
            // result.
            SynthesisResult copy = (SynthesisResult) clone();
            // Only the copy's reference is cleared; this result still points at its audio, so
            // playback is unaffected.
            copy.data = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable; the AssertionError only
            // satisfies the checked exception.
            throw new AssertionError(e);
        }
    }

    public SynthesisResult copyForProgress() {
        // Builds the same audio-free copy as a pause.
        return copyForPause();
    }

}
