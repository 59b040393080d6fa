/*
 * Base class for synthesis engines, built on a state object and a listener. Lifecycle and data
 * calls go to the current EngineState, which setState replaces. Results travel the other way: the
 * methods taking a SynthesisResult forward them to the EngineListener. A synthesis thread can
 * block in await while paused, and resume, stop and destroy wake it once the state has changed.
 */
package com.baidu.tts.engine.state;

import com.baidu.tts.lifecycle.Lifecycle;
import com.baidu.tts.model.SpeakParams;
import com.baidu.tts.model.SpeechRequest;
import com.baidu.tts.model.SynthesisResult;
import com.baidu.tts.model.SynthesizeParams;
import com.baidu.tts.util.concurrent.WaitingTask;

/**
 * 合成引擎基类: calls go to the current state; results go to the listener.
 */
public abstract class BaseEngine implements Lifecycle {

    /**
     * 引擎事件回调
     */
    public interface EngineListener {

        void onStart(SynthesisResult result);

        void onData(SynthesisResult result);

        void onFinish(SynthesisResult result);

        void onPause(SynthesisResult result);

        void onStop(SynthesisResult result);

        void onError(SynthesisResult result);

    }

    /**
     * Starts as a BaseEngineState that ignores every call. The field is volatile so that a
     * synthesis thread sees a state set from another thread.
     */
    protected volatile EngineState state = new BaseEngineState();

    private EngineListener listener;

    private final Object pauseLock = new Object();

    public void setState(EngineState state) {
        this.state = state;
    }

    public EngineState getState() {
        return state;
    }

    /**
     * Always false in this class, so await returns at once unless a subclass reports a pause here.
     */
    public boolean isPaused() {
        return false;
    }

    public void setListener(EngineListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        state.init();
    }

    @Override
    public void start() {
        state.start();
    }

    @Override
    public void pause() {
        state.pause();
    }

    @Override
    public void resume() {
        // The state changes before wake, so a woken waiter rechecks isPaused against the new
        // state; in the reverse order it could see the old state and wait again.
        state.resume();
        wake();
    }

    @Override
    public void stop() {
        state.stop();
        wake();
    }

    @Override
    public void destroy() {
        state.destroy();
        wake();
    }

    public void synthesize(SpeechRequest request) {
        state.synthesize(request);
    }

    public <T> void setParams(T params) {
        state.setParams(params);
    }

    public int domainDataInit(SpeakParams params) {
        return state.domainDataInit(params);
    }

    public int reInitData(SynthesizeParams params) {
        return state.reInitData(params);
    }

    /**
     * setListener must be called before any result arrives; with no listener, these forwarding
     * methods throw NullPointerException.
     */
    public void start(SynthesisResult result) {
        listener.onStart(result);
    }

    public void synthesizeDataArrived(SynthesisResult result) {
        listener.onData(result);
    }

    public void submit(SynthesisResult result) {
        listener.onFinish(result);
    }

    public void pause(SynthesisResult result) {
        listener.onPause(result);
    }

    public void stop(SynthesisResult result) {
        listener.onStop(result);
    }

    public void error(SynthesisResult result) {
        listener.onError(result);
    }

    /**
     * The wait that noticed the interrupt cleared the flag; setting it again makes the synthesis
     * loop end.
     */
    public void onInterrupted() {
        Thread.currentThread().interrupt();
    }

    /**
     * 暂停时阻塞合成线程，开始等待时运行一次task；resume、stop、destroy唤醒
     */
    public void await(WaitingTask task) throws InterruptedException {
        // The task runs inside the lock and only when a wait begins, so it runs once per pause and
        // not on every wakeup.
        synchronized (pauseLock) {
            if (isPaused()) {
                task.run();
                // The wait sits in a loop because a wakeup may be spurious or may come from stop
                // while the engine is still paused; only a false isPaused lets the thread
                // continue.
                while (isPaused()) {
                    pauseLock.wait();
                }
            }
        }
    }

    /**
     * Notifies every thread waiting on pauseLock, which must be held to call notifyAll.
     */
    private void wake() {
        synchronized (pauseLock) {
            pauseLock.notifyAll();
        }
    }

}
