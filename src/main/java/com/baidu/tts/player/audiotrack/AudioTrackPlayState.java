/*
 * Started but not yet writing: put and play both move the player on to the write state, and play
 * also starts the track first.
 */
package com.baidu.tts.player.audiotrack;

import android.media.AudioTrack;

import com.baidu.tts.model.SynthesisResult;

/**
 * audio track-播放状态
 * 
 *
 */
public class AudioTrackPlayState extends AbstractAudioTrackState {

    public AudioTrackPlayState(AudioTrackPlayer player) {
        super(player);
    }

    @Override
    public void put(SynthesisResult data) {
        changeState(player.getWriteState());
        // Re-dispatches so that the write state, now current, writes the data.
        player.put(data);
    }

    @Override
    public void play() {
        AudioTrack audioTrack = getAudioTrack();
        audioTrack.play();
        changeState(player.getWriteState());
    }

}
