package com.baidu.tts.lifecycle;

import com.baidu.tts.lifecycle.callback.PauseCallback;

/**
 * Runs each lifecycle call through its safe hook; resume, stop and destroy wake a thread waiting
 * in awaitIfPaused.
 */
public abstract class AbstractLifecycle implements Lifecycle {

    private final Object pauseLock = new Object();

    @Override
    public void init() {
        safeCreate();
    }

    @Override
    public void start() {
        safeStart();
    }

    @Override
    public void pause() {
        safePause();
    }

    @Override
    public void resume() {
        safeResume();
        wake();
    }

    @Override
    public void stop() {
        safeStop();
        wake();
    }

    @Override
    public void destroy() {
        safeDestroy();
        wake();
    }

    public abstract boolean isPaused();

    /**
     * 暂停时阻塞调用线程，开始等待时回调一次onPause
     */
    public void awaitIfPaused(PauseCallback callback) throws InterruptedException {
        synchronized (pauseLock) {
            if (isPaused()) {
                callback.onPause();
                while (isPaused()) {
                    pauseLock.wait();
                }
            }
        }
    }

    /**
     * The InterruptedException cleared the flag; it is set again so the caller's thread still
     * reads as interrupted.
     */
    public void handleInterrupt() {
        Thread.currentThread().interrupt();
    }

    private void wake() {
        synchronized (pauseLock) {
            pauseLock.notifyAll();
        }
    }

    protected abstract void safeCreate();

    protected abstract void safeStart();

    protected abstract void safeResume();

    protected abstract void safePause();

    protected abstract void safeStop();

    protected abstract void safeDestroy();

}
