/*
 * Base for the second queue's states, where each lifecycle call runs the parent state and
 * ChainDispatcher together. Start, pause and resume run the parent first; stop, clear and destroy
 * run the dispatcher first. The shared context holds the state, listener, executor and result
 * queue, and configure changes the context's state. shutdownExecutor empties the queue, shuts the
 * executor down, clears the dispatcher, waits a bounded time for the executor to end and reports
 * the outcome to the context.
 */
package com.baidu.tts.playqueue.state;

import com.baidu.tts.constants.TimeoutConfig;
import com.baidu.tts.chainofresponsibility.logger.Logger;
import com.baidu.tts.dispatch.chain.ChainDispatcher;
import com.baidu.tts.model.SynthesisResult;
import com.baidu.tts.player.BasePlayQueueState;
import com.baidu.tts.player.PlayerListener;
import com.baidu.tts.player.PlayerState;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 队列2状态对象
 */
public abstract class PlayQueueState extends BasePlayQueueState {

    protected PlayQueueStateContext context;

    public PlayQueueState(PlayQueueStateContext context) {
        this.context = context;
    }

    @Override
    public void start() {
        super.start();
        ChainDispatcher.getInstance().start();
    }

    @Override
    public void pause() {
        super.pause();
        ChainDispatcher.getInstance().pause();
    }

    @Override
    public void resume() {
        super.resume();
        ChainDispatcher.getInstance().resume();
    }

    @Override
    public void stop() {
        ChainDispatcher.getInstance().stop();
        super.stop();
    }

    @Override
    public void clear() {
        ChainDispatcher.getInstance().clear();
        super.clear();
    }

    @Override
    public void destroy() {
        ChainDispatcher.getInstance().destroy();
        super.destroy();
    }

    @Override
    public void enqueue(PlayerListener listener) {
        // The listener is kept on the context and also queued on the dispatcher.
        context.setListener(listener);
        ChainDispatcher.getInstance().enqueue(listener);
    }

    @Override
    public void put(SynthesisResult synthesizerResult) {
        // Goes straight to the dispatcher; PlayQueueRunningState overrides this so that results
        // are queued for its consumer instead.
        ChainDispatcher.getInstance().put(synthesizerResult);
    }

    @Override
    public void release() {
        ChainDispatcher.getInstance().release();
    }

    public void configure(PlayerState state) {
        context.setState(state);
    }

    @Override
    public <T extends Object> void report(T data) {
        ChainDispatcher.getInstance().report(data);
    }

    protected ExecutorService getExecutor() {
        return context.getExecutor();
    }

    protected LinkedBlockingQueue<SynthesisResult> getQueue() {
        return context.getQueue();
    }

    protected void shutdownExecutor() {
        LinkedBlockingQueue<SynthesisResult> queue = getQueue();
        // The queue is emptied before the executor check, so pending results are dropped even when
        // there is no executor.
        queue.clear();
        ExecutorService executor = getExecutor();
        if (executor == null) {
            return;
        }
        if (!executor.isShutdown()) {
            // shutdownNow interrupts the consumer thread if it is blocked in take.
            executor.shutdownNow();
        }
        // 清除队列2的状态
        ChainDispatcher.getInstance().clear();
        try {
            Logger.log("APlayQueueState", "before await");
            // The timeout comes from TimeoutConfig.DEFAULT, in milliseconds; isTer is false when
            // the executor did not end within it, and onExecutorTerminated receives that result.
            boolean isTer = executor
                    .awaitTermination(TimeoutConfig.DEFAULT.getTimeout(), TimeUnit.MILLISECONDS);
            Logger.log("APlayQueueState", "after await isTer=" + isTer);
            context.onExecutorTerminated(isTer);
        } catch (InterruptedException e) {
            Logger.log("APlayQueueState", "InterruptedException");
            // An interrupt during the wait is reported the same way as a timeout.
            context.onExecutorTerminated(false);

        }
    }
}
