/*
 * Builds the AudioTrack for AudioTrackPlayer from its parameters, using default parameters when
 * none were set, then hands control to the start state.
 */
package com.baidu.tts.player.audiotrack;

import android.media.AudioTrack;

import com.baidu.tts.player.audiotrack.AudioTrackPlayer.AudioTrackParams;

/**
 * audio track处于创建状态
 * 
 *
 */
public class AudioTrackCreateState extends AbstractAudioTrackState {

    public AudioTrackCreateState(AudioTrackPlayer player) {
        super(player);
    }

    @Override
    public void create() {
        super.create();

        AudioTrackParams params = getParams();
        if (params == null) {
            params = new AudioTrackParams();
            player.setParams(params);
        }

        int bufferSize = AudioTrack.getMinBufferSize(
                params.getSampleRate(),
                params.getChannelConfig(), params.getAudioFormat());
        // The track buffer is twice the platform minimum; for example, a minimum of 1280 bytes
        // gives a 2560-byte buffer.
        bufferSize *= 2;

        int sampleRate = params.getSampleRate();

        AudioTrack audioTrack = new AudioTrack(params.getStreamType(),
                sampleRate, params.getChannelConfig(),
                params.getAudioFormat(), bufferSize, params.getMode());

        player.setAudioTrack(audioTrack);

        changeState(player.getStartState());

    }

    @Override
    public void play() {
        // Builds the track and moves to the start state, then re-dispatches, so a play call from
        // here passes through the start and play states in turn.
        create();
        player.play();
    }
}
