/*
 * Base class for player-queue states. Every PlayerState call and four extra hooks are implemented
 * with empty bodies.
 */
package com.baidu.tts.player;

import com.baidu.tts.model.SynthesisResult;

/**
 * Every call does nothing here, so a state overrides only the calls that mean something in it.
 */
public class BasePlayQueueState implements PlayerState {

    @Override
    public void create() {
    }

    @Override
    public void start() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void setListener(PlayerListener listener) {
    }

    @Override
    public <T> void setParams(T params) {
    }

    @Override
    public void put(SynthesisResult result) {
    }

    @Override
    public void play() {
    }

    /**
     * clear, release, enqueue and report are not part of PlayerState, so callers need a
     * BasePlayQueueState reference to reach them.
     */
    public void clear() {
    }

    public void release() {
    }

    public void enqueue(PlayerListener listener) {
    }

    public <T> void report(T data) {
    }

}
