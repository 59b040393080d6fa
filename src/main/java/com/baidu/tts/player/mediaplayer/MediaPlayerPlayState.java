/*
 * Step between start and write in SimpleMediaPlayer: put and play both switch to the write state
 * and re-dispatch so the write state handles the call.
 */
package com.baidu.tts.player.mediaplayer;

import com.baidu.tts.model.SynthesisResult;

/**
 * 播放状态
 * 
 *
 */
public class MediaPlayerPlayState extends AbstractMediaPlayerState {

    public MediaPlayerPlayState(SimpleMediaPlayer player) {
        super(player);
    }

    @Override
    public void put(SynthesisResult data) {
        changeState(player.getWriteState());
        player.put(data);
    }

    @Override
    public void play() {
        changeState(player.getWriteState());
        player.play();
    }

}
