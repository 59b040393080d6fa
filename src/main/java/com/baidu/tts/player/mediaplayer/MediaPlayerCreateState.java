/*
 * Readies SimpleMediaPlayer for use: it adds default parameters and a MediaPlayer when none exist,
 * then moves to the start state.
 */
package com.baidu.tts.player.mediaplayer;

import android.media.MediaPlayer;

import com.baidu.tts.player.mediaplayer.SimpleMediaPlayer.MediaPlayerParams;

public class MediaPlayerCreateState extends AbstractMediaPlayerState {

    public MediaPlayerCreateState(SimpleMediaPlayer player) {
        super(player);
    }

    @Override
    public void create() {
        super.create();
        MediaPlayerParams params = getParams();
        if (params == null) {
            params = new MediaPlayerParams();
            player.setParams(params);
        }

        MediaPlayer mediaPlayer = getMediaPlayer();
        // An existing MediaPlayer is kept, so repeated create calls reuse one instance.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            player.setMediaPlayer(mediaPlayer);
        }

        changeState(player.getStartState());
    }

    @Override
    public void play() {
        // Creates, then re-dispatches so that play continues from the start state.
        create();
        player.play();
    }
}
