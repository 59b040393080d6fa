/*
 * Wraps an Android MediaPlayer in the same five-state machine as AudioTrackPlayer: create, start,
 * play, write, and a resume state entered on pause. It starts in the create state. It keeps the
 * MediaPlayer, parameters, listener and received byte count that the states share.
 */
package com.baidu.tts.player.mediaplayer;

import android.media.MediaPlayer;

import com.baidu.tts.player.AbstractPlayer;
import com.baidu.tts.player.PlayerListener;
import com.baidu.tts.chainofresponsibility.logger.Logger;
import com.baidu.tts.model.AbstractParams;

/**
 * {@link MediaPlayer}的简单封装
 *
 */
public class SimpleMediaPlayer extends AbstractPlayer {

    private MediaPlayer mediaPlayer;
    private MediaPlayerParams params;
    private MediaPlayerCreateState createState = new MediaPlayerCreateState(
            this);
    /**
     * Running total of result bytes, which each put adds to; the write state uses it for its
     * progress estimate.
     */
    private int receivedLength;
    private MediaPlayerStartState startState = new MediaPlayerStartState(
            this);
    private MediaPlayerPlayState playState = new MediaPlayerPlayState(
            this);
    private MediaPlayerWriteState writeState = new MediaPlayerWriteState(
            this);
    private MediaPlayerResumeState resumeState = new MediaPlayerResumeState(this);

    /**
     * Adds nothing of its own; the period and stream type the states use come from AbstractParams.
     */
    public static class MediaPlayerParams extends
            AbstractParams<MediaPlayerParams> {
    }

    public SimpleMediaPlayer() {
        state = createState;
    }

    @Override
    public boolean isPaused() {

        Logger.log("SimpleMediaPlayer", "isPaused state=" + state);
        // The resume state is entered on pause, so being in it means the player is paused.
        return state == resumeState;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Package-private: set by the states, including the default set by the create state.
     */
    void setParams(MediaPlayerParams params) {
        this.params = params;
    }

    public MediaPlayerParams getParams() {
        return params;
    }

    public int getReceivedLength() {
        return receivedLength;
    }

    public void setReceivedLength(int receivedLength) {
        this.receivedLength = receivedLength;
    }

    public MediaPlayerStartState getStartState() {
        return startState;
    }

    public MediaPlayerPlayState getPlayState() {
        return playState;
    }

    public MediaPlayerWriteState getWriteState() {
        return writeState;
    }

    public MediaPlayerResumeState getResumeState() {
        return resumeState;
    }
}
