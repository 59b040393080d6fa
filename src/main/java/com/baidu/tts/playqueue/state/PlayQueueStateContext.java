/*
 * Shared holder for the play-queue states. The two built-in states are constructed with this
 * context, and the current state changes through setState. The context owns the queue of pending
 * SynthesisResults and a single-thread executor. Waiting while paused is delegated to the
 * ChainDispatcher singleton. Pause events reach the listener only when one is set.
 */
package com.baidu.tts.playqueue.state;

import com.baidu.tts.chainofresponsibility.logger.Logger;
import com.baidu.tts.dispatch.chain.ChainDispatcher;
import com.baidu.tts.lifecycle.callback.PauseCallback;
import com.baidu.tts.model.SynthesisResult;
import com.baidu.tts.player.PlayerListener;
import com.baidu.tts.player.PlayerState;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * What the states of queue 2 share: the current state, the results waiting to be played, the
 * consumer's executor and the listener.
 */
public class PlayQueueStateContext {

    private PlayerState uninitialState = new PlayQueueState(this) {
    };
    private PlayerState readyState = new PlayQueueState(this) {
    };
    /**
     * Starts in the uninitialised state; setState replaces the state without any transition check.
     */
    private PlayerState state = uninitialState;
    private PlayerListener listener;
    private LinkedBlockingQueue<SynthesisResult> queue = new LinkedBlockingQueue<SynthesisResult>();
    /**
     * A single-thread executor, created together with the context, so tasks submitted to it run
     * one at a time in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public PlayerState getUninitialState() {
        return uninitialState;
    }

    public PlayerState getReadyState() {
        return readyState;
    }

    public void setState(PlayerState state) {
        this.state = state;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public LinkedBlockingQueue<SynthesisResult> getQueue() {
        return queue;
    }

    /**
     * Blocks the consumer while the player is paused.
     */
    public void awaitIfPaused(PauseCallback callback) throws InterruptedException {
        ChainDispatcher.getInstance().awaitIfPaused(callback);
    }

    public void onPaused(SynthesisResult result) {
        if (listener != null) {
            listener.onPause(result);
        }
    }

    public void onInterrupted() {
        // Sets the interrupt flag again on the calling thread, because catching
        // InterruptedException clears it; code further up then still sees the interruption.
        Thread.currentThread().interrupt();
    }

    public void onExecutorTerminated(boolean terminated) {
        Logger.log("PQStateContext", "executor terminated=" + terminated);
    }

    public void releaseResources() {
        // Only the pending results and the listener are dropped; the executor and the current
        // state are left untouched.
        queue.clear();
        listener = null;
    }

}
