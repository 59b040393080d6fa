/*
 * Paused state of AudioTrackPlayer: resume restarts the track and returns to writing, while stop
 * or play drop back to the start state.
 */
package com.baidu.tts.player.audiotrack;

import android.media.AudioTrack;

/**
 * audio track-暂停状态
 * 
 *
 */
public class AudioTrackResumeState extends AbstractAudioTrackState {

    public AudioTrackResumeState(AudioTrackPlayer player) {
        super(player);
    }

    @Override
    public void resume() {
        super.resume();
        AudioTrack audioTrack = getAudioTrack();
        audioTrack.play();
        changeState(player.getWriteState());
    }

    @Override
    public void stop() {
        // The state switches first, so isStopped() is already true when a writer checks it after
        // the track stops.
        changeState(player.getStartState());
        stopAudioTrack();
        super.stop();
    }

    @Override
    public void play() {
        // Stops, then re-dispatches from the start state.
        stop();
        player.play();
    }

    @Override
    public void destroy() {
        // As in the write state: stop and flush, then release the track.
        stop();
        getAudioTrack().release();
        super.destroy();
    }
}
