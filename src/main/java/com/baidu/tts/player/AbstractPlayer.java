/*
 * Base for players that send every lifecycle and playback call to a swappable PlayerState object.
 * The safe* hooks, put and play log the current state and delegate to it, and setListener and
 * setParams delegate without logging. States replace themselves through setState, so the same call
 * acts differently as the player moves along. The notify methods give states one place to fire
 * PlayerListener callbacks, and each callback is skipped while no listener is set.
 */
package com.baidu.tts.player;

import com.baidu.tts.chainofresponsibility.logger.Logger;
import com.baidu.tts.lifecycle.AbstractLifecycle;
import com.baidu.tts.model.SynthesisResult;

/**
 * {@link Player}抽象类，定义相应方法逻辑
 *
 */
public abstract class AbstractPlayer extends AbstractLifecycle
        implements Player {

    /**
     * Set by subclasses on behalf of their states and read only by the notify methods.
     */
    protected PlayerListener listener;
    /**
     * Current state. Every delegating method dereferences it, so it must be set before the first
     * call; AudioTrackPlayer and SimpleMediaPlayer assign it in their constructors.
     */
    protected PlayerState state;

    /**
     * @see com.baidu.tts.lifecycle.AbstractLifecycle#safeCreate()
     */
    @Override
    protected void safeCreate() {
        Logger.log("APlayer", "safeCreate state = " + state);
        state.create();
    }

    /**
     * @see com.baidu.tts.lifecycle.AbstractLifecycle#safeStart()
     */
    @Override
    protected void safeStart() {
        Logger.log("APlayer", "safeStart state = " + state);
        state.start();
    }

    @Override
    protected void safeResume() {
        Logger.log("APlayer", "safeResume state = " + state);
        state.resume();
    }

    @Override
    protected void safePause() {
        Logger.log("APlayer", "safePause state = " + state);
        state.pause();
    }

    /**
     * @see com.baidu.tts.lifecycle.AbstractLifecycle#safeStop()
     */
    @Override
    protected void safeStop() {
        Logger.log("APlayer", "safeStop state = " + state);
        state.stop();
    }

    /**
     * @see com.baidu.tts.lifecycle.AbstractLifecycle#safeDestroy()
     */
    @Override
    protected void safeDestroy() {
        Logger.log("APlayer", "safeDestroy state = " + state);
        state.destroy();
        // Cleared after the state's destroy, so any later notify call does nothing.
        listener = null;
    }

    public void setState(PlayerState state) {
        this.state = state;
    }

    @Override
    public void setListener(PlayerListener listener) {
        // Goes through the state rather than setting the field directly; the audio track and media
        // player states hand it back to the player's setPlayerListener.
        state.setListener(listener);
    }

    @Override
    public <T> void setParams(T params) {
        state.setParams(params);
    }

    @Override
    public boolean isPaused() {
        // Default for a player without a paused state; AudioTrackPlayer and SimpleMediaPlayer
        // override it.
        return false;
    }

    @Override
    public void put(SynthesisResult result) {
        Logger.log("APlayer", "put state = " + state);
        state.put(result);
    }

    @Override
    public void play() {
        Logger.log("APlayer", "play state = " + state);
        state.play();
    }

    /**
     * 回调onBegin
     *
     * @param result
     */
    public void notifyBegin(SynthesisResult result) {
        if (listener != null) {
            listener.onBegin(result);
        }
    }

    /**
     * 回调onProgress
     *
     * @param result
     */
    public void notifyProgress(SynthesisResult result) {
        if (listener != null) {
            listener.onProgress(result);
        }
    }

    /**
     * 回调onPause
     *
     * @param result
     */
    public void notifyPause(SynthesisResult result) {
        if (listener != null) {
            listener.onPause(result);
        }
    }

    /**
     * 回调onStop
     *
     * @param result
     */
    public void notifyStop(SynthesisResult result) {
        if (listener != null) {
            listener.onStop(result);
        }
    }

    /**
     * 回调onError
     *
     * @param result
     */
    public void notifyError(SynthesisResult result) {
        if (listener != null) {
            listener.onError(result);
        }
    }

}
