/*
 * Running state of the second queue. Producers put synthesis results into the blocking queue held
 * by the context. A QueueConsumer running on the context's executor takes them in order and passes
 * each to ChainDispatcher. Before forwarding a result, the consumer waits while the context is
 * paused, and reports the current request through onPause. stop moves to the ready state; clear
 * moves to the uninitialised state and shuts the executor down. An interruption is reported to the
 * context and ends either the producer's put or the consumer's loop.
 */
package com.baidu.tts.playqueue.state;

import com.baidu.tts.chainofresponsibility.logger.Logger;
import com.baidu.tts.dispatch.chain.ChainDispatcher;
import com.baidu.tts.model.SpeechRequest;
import com.baidu.tts.model.SynthesisResult;
import com.baidu.tts.lifecycle.callback.PauseCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 队列2的运行态
 */
public class PlayQueueRunningState extends PlayQueueState {

    public PlayQueueRunningState(PlayQueueStateContext context) {
        super(context);
    }

    @Override
    public void put(SynthesisResult synthesizerResult) {
        LinkedBlockingQueue<SynthesisResult> acceptQueue = getQueue();
        try {
            // put blocks while the queue is full; an interrupt drops the result and notifies the
            // context.
            acceptQueue.put(synthesizerResult);
        } catch (InterruptedException e) {
            Logger.log("PQRunningState", "put InterruptedException");
            context.onInterrupted();
        }
    }

    @Override
    public void release() {
        // Only the dispatcher is released; the result queue and the executor are left as they are.
        ChainDispatcher.getInstance().release();
    }

    @Override
    public void stop() {
        // Moves to the ready state first; unlike clear, it keeps the executor and the queued
        // results.
        configure(context.getReadyState());
        super.stop();
    }

    /**
     * The state is set to uninitialised before the executor is shut down. This overrides the base
     * clear, so the dispatcher is cleared only inside shutdownExecutor.
     */
    @Override
    public void clear() {
        configure(context.getUninitialState());
        shutdownExecutor();
    }

    /**
     * Teardown runs in this order: clear (queue, executor, dispatcher), then the context's
     * resources, then the dispatcher and base state through super.destroy().
     */
    @Override
    public void destroy() {
        Logger.log("PQRunningState", "before destroy stop");
        clear();
        Logger.log("PQRunningState", "after destroy stop");
        context.releaseResources();
        super.destroy();
        Logger.log("PQRunningState", "after destroy destroy");
    }

    /**
     * The consumer fetches the executor and queue from the context when run starts; if the
     * executor is null at that point, run ends at once.
     */
    public QueueConsumer createConsumer() {
        return new QueueConsumer();
    }

    /**
     * 消费者
     */
    public class QueueConsumer implements Runnable {

        /**
         * Request of the result being handled; the pause callback reads it, so the paused report
         * names this request.
         */
        private SpeechRequest currentRequest;

        @Override
        public void run() {
            Logger.log("PQRunningState", "enter run");
            ExecutorService executor = getExecutor();
            LinkedBlockingQueue<SynthesisResult> acceptQueue = getQueue();
            // The loop ends after shutdownNow, which also interrupts a take that is blocked.
            while (executor != null && !executor.isShutdown()) {
                // 阻塞式获取
                SynthesisResult synthesizerResult = null;
                try {
                    Logger.log("PQRunningState", "before take");
                    // Blocks until a result arrives; an interrupt, such as the one from
                    // shutdownNow, ends the loop through the catch.
                    synthesizerResult = acceptQueue.take();
                    Logger.log("PQRunningState", "after take");

                } catch (InterruptedException e) {
                    Logger.log("PQRunningState", "take interruptedException");
                    context.onInterrupted();
                    break;
                }
                if (synthesizerResult != null) {
                    currentRequest = synthesizerResult.getRequest();
                } else {
                    currentRequest = null;
                }

                try {
                    // Blocks while the context is paused; the callback builds a result from
                    // currentRequest and hands it to context.onPaused.
                    context.awaitIfPaused(new PauseCallback() {

                        @Override
                        public void onPause() {
                            Logger.log("PQRunningState", "onPause");
                            SynthesisResult r = SynthesisResult.fromRequest(currentRequest);
                            context.onPaused(r);
                        }
                    });
                } catch (InterruptedException e) {
                    // 暂停失败，退出消费线程
                    Logger.log("PQRunningState", "pause interruptedException");
                    context.onInterrupted();
                    break;
                }

                if (synthesizerResult != null) {

                    // 判断是否中断
                    Logger.log("PQRunningState", "before isInterrupted");
                    // Checked after the pause wait, so an interrupt that arrived during it stops
                    // the thread without forwarding the result.
                    if (Thread.currentThread().isInterrupted()) {
                        Logger.log("PQRunningState", "isInterrupted=true");
                        return;
                    }

                    Logger.log("PQRunningState", "before put");
                    // Results reach the dispatcher in the order they were queued.
                    ChainDispatcher.getInstance().put(synthesizerResult);
                    Logger.log("PQRunningState", "after put");
                }
            }
            Logger.log("PQRunningState", "end run");
        }

    }

}
