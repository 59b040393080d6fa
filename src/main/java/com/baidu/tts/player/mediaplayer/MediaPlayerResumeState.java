/*
 * Paused state of SimpleMediaPlayer: resume continues the MediaPlayer from where it paused and
 * returns to writing, while stop and play return to the start state.
 */
package com.baidu.tts.player.mediaplayer;

// 暂停状态
public class MediaPlayerResumeState extends AbstractMediaPlayerState {
    public MediaPlayerResumeState(SimpleMediaPlayer player) {
        super(player);
    }

    @Override
    public void resume() {
        super.resume();
        getMediaPlayer().start();
        changeState(player.getWriteState());
    }
    
  
    @Override
    public void stop() {
        changeState(player.getStartState());
        onStop();
        super.stop();
    }

    @Override
    public void play() {
        // Stops, then re-dispatches from the start state.
        stop();
        player.play();
    }

    /**
     * The paused result's progress timer and permit belong to the write state.
     */
    @Override
    protected void onStop() {
        player.getWriteState().onStop();
    }

}
