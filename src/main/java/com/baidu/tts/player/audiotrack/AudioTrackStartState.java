package com.baidu.tts.player.audiotrack;

/**
 * audio track处于开始状态
 * 
 *
 */
public class AudioTrackStartState extends AbstractAudioTrackState {

    public AudioTrackStartState(AudioTrackPlayer player) {
        super(player);
    }

    @Override
    public void start() {
        super.start();
        // Moves to play state. play() then re-dispatches through the player, so the play state
        // handles it.
        changeState(player.getPlayState());
    }

    @Override
    public void play() {
        start();
        player.play();
    }

    /**
     * Stopped, the track made by the create state is still held; release frees it.
     */
    @Override
    public void destroy() {
        getAudioTrack().release();
        super.destroy();
    }

}
