/*
 * Runs the offline text-to-speech engine as a state machine. It creates one uninitialized,
 * stopped, ready, synthesizing and paused state object, each bound back to this engine, and starts
 * in the uninitialized state. The state classes use the getters here to read the shared
 * parameters, executor and one-slot native handle array, and they switch the current state through
 * the engine. The notify methods wrap a request or result into a SynthesisResult and pass it to
 * the inherited start, submit, pause, stop or error callback. The nested parameter holder keeps
 * voice settings as strings and parses the numeric ones to long when they are read.
 */
package com.baidu.tts.offline.state;

import com.baidu.tts.chainofresponsibility.logger.Logger;
import com.baidu.tts.constants.EngineType;
import com.baidu.tts.constants.SynthesisErrorCode;
import com.baidu.tts.constants.SynthesisEvent;
import com.baidu.tts.engine.state.BaseEngine;
import com.baidu.tts.error.ErrorFactory;
import com.baidu.tts.model.SpeechRequest;
import com.baidu.tts.model.SynthesisResult;

import java.util.concurrent.ExecutorService;

public class OfflineEngine extends BaseEngine {

    // 离线引擎状态

    private long[] engineHandles;
    private OfflineUninitialState uninitialState;
    private OfflineStoppedState stoppedState;
    private OfflineReadyState readyState;
    private OfflineSynthesizeState synthesizeState;
    private OfflinePausedState pausedState;

    private OfflineParams params;
    private ExecutorService executor;

    public OfflineEngine() {
        super();

        engineHandles = new long[1];
        uninitialState = new OfflineUninitialState(this);
        stoppedState = new OfflineStoppedState(this);
        readyState = new OfflineReadyState(this);
        synthesizeState = new OfflineSynthesizeState(this);
        pausedState = new OfflinePausedState(this);

        // Because the engine starts uninitialized, synthesize and the data calls report
        // OFFLINE_ENGINE_UNINITIALIZED until init succeeds and moves the engine to the stopped
        // state.
        state = uninitialState;
    }

    @Override
    public boolean isPaused() {
        Logger.debug("OfflineEngine", "isPaused state=" + state);
        // Comparing by identity works because each state is a single instance created in the
        // constructor.
        return state == pausedState;
    }

    public boolean isStopped() {
        Logger.debug("OfflineEngine", "isStopped state=" + state);
        return state == stoppedState;
    }

    /**
     * 通知开始合成
     */
    public void startSynthesis(SpeechRequest request, int index) {
        // Sends a SYN_START event with the chunk index; the synthesize task calls this with index
        // 0 before it authorizes.
        SynthesisResult start = SynthesisResult.fromRequest(request);
        start.setChunkIndex(index);
        start.setEvent(SynthesisEvent.SYN_START);
        start(start);
    }

    /**
     * 通知合成结束
     */
    public void submitSynthesis(final SpeechRequest request, int chunkIndex) {
        // Called after native synthesis returns, and only if the task thread was not interrupted;
        // chunkIndex is negative if an empty end buffer arrived.
        SynthesisResult result = SynthesisResult.fromRequest(request);
        result.setChunkIndex(chunkIndex);
        result.setEngineType(EngineType.OFFLINE.getCode());
        submit(result);
    }

    /**
     * 暂停合成
     */
    public void pauseEngine(SynthesisResult result) {
        // A null result is replaced with an empty one so the offline engine type can be set before
        // pausing.
        if (result == null) {
            result = new SynthesisResult();
        }
        result.setEngineType(EngineType.OFFLINE.getCode());
        pause(result);
    }

    /**
     * 停止合成，回调停止合成
     *
     * @param done 线程池是否已经终止
     */
    public void stopEngine(boolean done) {
        // done comes from awaitTermination in shutdownExecutor. True stops with no result. False
        // stops with a cancel-failure error, because worker threads may still be running after the
        // timeout.
        if (done) {
            stop(null);
        } else {
            SynthesisResult r = new SynthesisResult();
            r.setError(ErrorFactory.getInstance().createError(SynthesisErrorCode.OFFLINE_ENGINE_CANCEL_FAILURE));
            stop(r);
        }
    }

    public void reportError(SynthesisResult result) {
        error(result);
    }

    /**
     * Package-private setter, used by the states' setParams and by init, which installs a default
     * instance when none is set.
     */
    void setParams(OfflineParams params) {
        this.params = params;
    }

    public OfflineParams getParams() {
        return params;
    }

    /**
     * The synthesizing state runs its tasks on this executor and stop shuts it down, so it must be
     * set before a request reaches the synthesizing state.
     */
    public void setExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public long[] getEngineHandles() {
        return engineHandles;
    }

    public OfflineUninitialState getUninitialState() {
        return uninitialState;
    }

    public OfflineStoppedState getStoppedState() {
        return stoppedState;
    }

    public OfflineReadyState getReadyState() {
        return readyState;
    }

    public OfflineSynthesizeState getSynthesizeState() {
        return synthesizeState;
    }

    public OfflinePausedState getPausedState() {
        return pausedState;
    }

    /**
     * Numeric settings are decimal strings that default to "0" and are parsed with Long.parseLong
     * only when read. A non-numeric or null value passed to a setter therefore throws
     * NumberFormatException during synthesis, not when it is set. Voice, language, text and token
     * start as null.
     */
    public static class OfflineParams extends com.baidu.tts.model.AbstractParams<OfflineParams> {
        private String speed;
        private String volume;
        private String voice;
        private String audioFormat;
        private String pitch;
        private String language;
        private String text;
        private String token;

        public OfflineParams() {
            speed = "0";
            volume = "0";
            pitch = "0";
            audioFormat = "0";
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }


        public void setPitch(String pitch) {
            this.pitch = pitch;
        }


        public void setAudioFormat(String audioFormat) {
            this.audioFormat = audioFormat;
        }

        /**
         * Parses the same speed string as getSpeedLevel; the synthesize task sends both values to
         * the native engine under different parameter ids.
         */
        public long getSpeed() {
            return Long.parseLong(speed);
        }

        public long getVolume() {
            return Long.parseLong(volume);
        }

        public long getSpeedLevel() {
            return Long.parseLong(speed);
        }

        public long getVolumeLevel() {
            return Long.parseLong(volume);
        }

        /**
         * Example: setPitch("3") makes this return 3, while "" or null throws.
         */
        public long getPitchLevel() {
            return Long.parseLong(pitch);
        }

        public String getVoice() {
            return voice;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
