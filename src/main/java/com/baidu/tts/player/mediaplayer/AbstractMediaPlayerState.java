/*
 * Shared base for the SimpleMediaPlayer states. Each state keeps a back-reference to the player,
 * switches its state, forwards the listener and parameters, and reads the MediaPlayer, the
 * parameters and the received byte count from it.
 */
package com.baidu.tts.player.mediaplayer;

import android.media.MediaPlayer;

import com.baidu.tts.player.BasePlayQueueState;
import com.baidu.tts.player.PlayerListener;
import com.baidu.tts.player.PlayerState;
import com.baidu.tts.player.mediaplayer.SimpleMediaPlayer.MediaPlayerParams;

public abstract class AbstractMediaPlayerState extends BasePlayQueueState {

    protected SimpleMediaPlayer player;

    public AbstractMediaPlayerState(SimpleMediaPlayer player) {
        this.player = player;
    }

    public void changeState(PlayerState state) {
        player.setState(state);
    }

    public MediaPlayer getMediaPlayer() {
        return player.getMediaPlayer();
    }

    @Override
    public void setListener(PlayerListener listener) {
        player.setPlayerListener(listener);
    }

    @Override
    public <T> void setParams(T params) {
        // Unchecked cast: any other parameter type throws ClassCastException.
        player.setParams((SimpleMediaPlayer.MediaPlayerParams) params);
    }

    public MediaPlayerParams getParams() {
        return player.getParams();
    }

    public int getReceivedLength() {
        return player.getReceivedLength();
    }

    /**
     * Hook for stop and destroy, which does nothing unless a state overrides it.
     */
    protected void onStop() {

    }

    /**
     * In every state the MediaPlayer, once made, is released with the player.
     */
    @Override
    public void destroy() {
        // onStop runs before release, so a state's progress timer is cancelled before the
        // MediaPlayer that the timer queries goes away.
        onStop();
        if (getMediaPlayer() != null) {
            getMediaPlayer().release();
        }
    }
}
