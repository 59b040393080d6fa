/*
 * Plays PCM audio through an Android AudioTrack by switching among five state objects, all built
 * around this player at construction, starting from the create state. The create state builds the
 * track and start leads to play. Play passes to write on put or play, starting the track on play.
 * Write streams results and can pause into the resume state, and stop from write or resume returns
 * to start. The states share the track, parameters and listener kept here and reach each other
 * through the getters.
 */
package com.baidu.tts.player.audiotrack;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.baidu.tts.player.AbstractPlayer;
import com.baidu.tts.player.PlayerListener;
import com.baidu.tts.chainofresponsibility.logger.Logger;
import com.baidu.tts.constants.SampleRate;
import com.baidu.tts.model.AbstractParams;

/**
 * 封装了{@link AudioTrack}的播放器
 * 
 *
 */
public class AudioTrackPlayer extends AbstractPlayer {

    private AudioTrack audioTrack;
    private AudioTrackParams params;
    private AudioTrackCreateState createState = new AudioTrackCreateState(
            this);
    private AudioTrackStartState startState = new AudioTrackStartState(
            this);
    private AudioTrackPlayState playState = new AudioTrackPlayState(
            this);
    private AudioTrackWriteState writeState = new AudioTrackWriteState(
            this);
    private AudioTrackResumeState resumeState = new AudioTrackResumeState(
            this);

    /**
     * Playback settings; the stream type and period the states use come from AbstractParams.
     * Defaults are the HZ16K sample rate, mono output, 16-bit PCM and streaming mode.
     */
    public static class AudioTrackParams extends
            AbstractParams<AudioTrackParams> {

        /**
         * 采样率
         */
        private SampleRate sampleRate;

        /**
         * 通道
         */
        private int channelConfig;

        /**
         * 音频格式
         */
        private int audioFormat;

        /**
         * 模式
         */
        private int mode;

        public AudioTrackParams() {
            sampleRate = SampleRate.HZ16K;
            channelConfig = AudioFormat.CHANNEL_OUT_MONO;
            audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            mode = AudioTrack.MODE_STREAM;
        }

        /**
         * @return the sampleRate
         */
        public int getSampleRate() {
            // Unwraps the SampleRate constant to the integer that AudioTrack expects.
            return sampleRate.getValue();
        }

        /**
         * @return the channelConfig
         */
        public int getChannelConfig() {
            return channelConfig;
        }

        /**
         * @return the audioFormat
         */
        public int getAudioFormat() {
            return audioFormat;
        }

        /**
         * @return the mode
         */
        public int getMode() {
            return mode;
        }
    }

    public AudioTrackPlayer() {
        // The field initializers have already built the states by this point, and the player
        // begins in the create state.
        state = createState;
    }

    @Override
    public boolean isPaused() {
        // The resume state is the one entered on pause, so being in it means the player is paused.
        return state == resumeState;
    }

    /**
     * 是否停止状态
     *
     * @return
     */
    public boolean isStopped() {
        Logger.log("AudioTrackPlayer", "isStopped state=" + state);
        // Stop from the write or resume state returns to the start state, which is also where a
        // fresh player waits before it starts. The write loop checks this to abandon writing.
        return state == startState;
    }

    /**
     * @param audioTrack the audioTrack to set
     */
    public void setAudioTrack(AudioTrack audioTrack) {
        this.audioTrack = audioTrack;
    }

    /**
     * @return the audioTrack
     */
    public AudioTrack getAudioTrack() {
        return audioTrack;
    }

    /**
     * @param listener the listener to set
     */
    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Package-private: set by the states, including the default set by the create state.
     */
    void setParams(AudioTrackParams params) {
        this.params = params;
    }

    /**
     * @return the params
     */
    public AudioTrackParams getParams() {
        return params;
    }

    /**
     * @return the startState
     */
    public AudioTrackStartState getStartState() {
        return startState;
    }

    /**
     * @return the playState
     */
    public AudioTrackPlayState getPlayState() {
        return playState;
    }

    /**
     * @return the writeState
     */
    public AudioTrackWriteState getWriteState() {
        return writeState;
    }

    /**
     * @return the resumeState
     */
    public AudioTrackResumeState getResumeState() {
        return resumeState;
    }
}
