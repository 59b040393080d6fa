/*
 * A singleton that forwards playback calls to one AudioTrackPlayer it owns. Lifecycle calls,
 * listener registration, results and pause waits all go straight to that player, so every caller
 * of getInstance shares one player.
 */
package com.baidu.tts.dispatch.chain;

import com.baidu.tts.lifecycle.callback.PauseCallback;
import com.baidu.tts.model.SynthesisResult;
import com.baidu.tts.player.BasePlayQueueState;
import com.baidu.tts.player.PlayerListener;
import com.baidu.tts.player.audiotrack.AudioTrackPlayer;

/**
 * Hands queue 2's calls on to its player.
 */
public class ChainDispatcher extends BasePlayQueueState {

    /**
     * Created eagerly with the class, so getInstance needs no locking.
     */
    private static final ChainDispatcher instance = new ChainDispatcher();

    private AudioTrackPlayer player = new AudioTrackPlayer();

    public static ChainDispatcher getInstance() {
        return instance;
    }

    @Override
    public void start() {
        player.play();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void resume() {
        player.resume();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void destroy() {
        player.destroy();
    }

    /**
     * Nothing is queued here: the listener is only handed to the player.
     */
    @Override
    public void enqueue(PlayerListener listener) {
        player.setListener(listener);
    }

    @Override
    public void put(SynthesisResult result) {
        player.put(result);
    }

    /**
     * Blocks the caller while the player is paused, by delegating to the player's own wait.
     */
    public void awaitIfPaused(PauseCallback callback) throws InterruptedException {
        player.awaitIfPaused(callback);
    }

}
