/*
 * Start state of SimpleMediaPlayer: start moves to the play state, and play calls start and then
 * re-dispatches so the play state takes over.
 */
package com.baidu.tts.player.mediaplayer;

/**
 * 开始状态类
 * 
 *
 */
public class MediaPlayerStartState extends AbstractMediaPlayerState {

    public MediaPlayerStartState(SimpleMediaPlayer player) {
        super(player);
    }

    @Override
    public void start() {
        super.start();
        changeState(player.getPlayState());
    }

    @Override
    public void play() {
        start();
        player.play();
    }


}
