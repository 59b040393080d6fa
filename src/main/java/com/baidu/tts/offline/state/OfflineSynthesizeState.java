/*
 * Handles the synthesizing state. synthesize queues a task on the engine's executor, and pause,
 * stop and destroy switch state before calling the base behaviour. Each task announces the start,
 * authorizes offline use, sends speed, volume and pitch settings to the native engine, and then
 * runs native synthesis on the GBK-encoded text. The native engine delivers audio through
 * onNewData. Each chunk is numbered, passed through a callback that first calls engine.await, and
 * forwarded unless the engine has stopped or the thread was interrupted. At the end the task
 * submits completion, or it reports an authorization error.
 */
package com.baidu.tts.offline.state;

import com.baidu.tts.resource.auth.AuthInfo;
import com.baidu.tts.resource.auth.AuthJury;
import com.baidu.tts.chainofresponsibility.logger.Logger;
import com.baidu.tts.constants.AudioFormat;
import com.baidu.tts.constants.EngineType;
import com.baidu.tts.constants.SynthesisErrorCode;
import com.baidu.tts.constants.TextEncoding;
import com.baidu.tts.error.ErrorFactory;
import com.baidu.tts.jni.EmbeddedSynthesizerEngine;
import com.baidu.tts.model.SpeechRequest;
import com.baidu.tts.model.SynthesisResult;
import com.baidu.tts.util.concurrent.WaitingTask;

public class OfflineSynthesizeState extends OfflineEngineState {

    public OfflineSynthesizeState(OfflineEngine engine) {
        super(engine);
    }

    @Override
    public void pause() {
        // The state is switched before super.pause so that isPaused already returns true during
        // the base pause handling.
        setState(engine.getPausedState());
        super.pause();
    }

    @Override
    public void stop() {
        // Switching to stopped first makes isStopped true, so callbacks that still arrive during
        // shutdown drop their data instead of delivering it.
        setState(engine.getStoppedState());
        shutdownExecutor();
        super.stop();
    }

    @Override
    public void destroy() {
        // stop runs first so the executor is shut down before the base and engine teardown.
        stop();
        super.destroy();
        engine.destroy();
    }

    @Override
    public void synthesize(SpeechRequest request) {
        // Returns at once; results arrive later through the engine callbacks from the executor
        // thread.
        getExecutor().execute(new SynthesizeTask(request));
    }

    private class SynthesizeTask implements EmbeddedSynthesizerEngine.OnNewDataListener, Runnable {

        private SpeechRequest request;
        /**
         * Counts delivered chunks starting from 0 and becomes negative on the final empty buffer.
         */
        private int chunkIndex;

        private SynthesisCallback callback;

        public SynthesizeTask(SpeechRequest request) {
            chunkIndex = 0;
            this.request = request;
            callback = new SynthesisCallback() {

                @Override
                public void onResult(final SynthesisResult result) {
                    try {
                        // engine.await is given a task that pauses the engine with this request's
                        // result. If the wait is interrupted, onInterrupted is called and this
                        // chunk is dropped.
                        engine.await(new WaitingTask() {
                            @Override
                            public void run() {
                                SynthesisResult pauseResult = SynthesisResult.fromRequest(request);
                                engine.pauseEngine(pauseResult);
                            }
                        });
                    } catch (InterruptedException e) {
                        engine.onInterrupted();
                        return;
                    }

                    Logger.debug("OfflineSynthesizeState", "before isStopped()");
                    // Chunks are dropped once the engine is stopped or the thread is interrupted,
                    // so no audio is delivered after stop.
                    if (engine.isStopped() || Thread.currentThread().isInterrupted()) {
                        Logger.debug("OfflineSynthesizeState", "before synthesizeDataArrived stopped");
                        return;
                    }

                    engine.synthesizeDataArrived(result);
                }
            };
        }

        @Override
        public void run() {

            Logger.debug("OfflineSynthesizeState", "enter run");

            // SYN_START is sent before authorization, so a failed authorization produces a start
            // event followed by an error.
            engine.startSynthesis(request, chunkIndex);

            AuthInfo info = AuthJury.getInstance().authorizeOffline(getParams());
            if (info != null) {
                if (info.isSuccess()) {
                    // 执行离线合成引擎，启动合成，最终由onNewData回调结果
                    long[] handles = getEngineHandles();
                    // Parameter ids are literal values. Each setting is parsed from OfflineParams
                    // here, so a non-numeric value throws and the task ends without submitting.
                    int engineResult = EmbeddedSynthesizerEngine
                            .bdTTSSetParam(handles[0], 0, 0L);
                    Logger.debug("OfflineSynthesizeState", "engineResult = " + engineResult);

                    OfflineEngine.OfflineParams synthesizeParams = getParams();
                    EmbeddedSynthesizerEngine
                            .bdTTSSetParam(handles[0], 5,
                                    synthesizeParams.getSpeedLevel());
                    EmbeddedSynthesizerEngine
                            .bdTTSSetParam(handles[0], 6,
                                    synthesizeParams.getVolumeLevel());
                    EmbeddedSynthesizerEngine
                            .bdTTSSetParam(handles[0], 7,
                                    synthesizeParams.getPitchLevel());

                    EmbeddedSynthesizerEngine
                            .bdTTSSetParam(handles[0], 17,
                                    synthesizeParams.getSpeed());

                    EmbeddedSynthesizerEngine.bdTTSSetParam(handles[0], 19,
                            synthesizeParams.getVolume());

                    // The encoding is set to GBK before the text bytes are read, and the byte
                    // count, not the character count, is passed as the length.
                    request.setEncoding(TextEncoding.GBK.getCode());
                    byte[] textBytes = request.getTextBytes();

                    // The listener is registered just before synthesis so that this task receives
                    // the chunks it produces.
                    EmbeddedSynthesizerEngine.setOnNewDataListener(this);
                    Logger.debug("OfflineSynthesizeState", "before bdttssynthesis");
                    int result = EmbeddedSynthesizerEngine
                            .bdTTSSynthesis(handles[0], textBytes, textBytes.length);
                    Logger.debug("OfflineSynthesizeState", "after bdttssynthesis result = " + result);

                    // report synthesize done
                    if (!Thread.currentThread().isInterrupted()) {
                        // Skipped after an interrupt, because stop has already shut down the
                        // executor and stopEngine reports that outcome.
                        engine.submitSynthesis(request, chunkIndex);
                    }
                } else {
                    // 鉴权结果是失败的
                    SynthesisResult r = SynthesisResult.fromRequest(request);
                    // The failure error comes from the offline part of the authorization result.
                    r.setError(info.getOfflineEngine());
                    engine.reportError(r);
                }
            } else {
                // A null authorization result is reported as OFFLINE_ENGINE_AUTH_NULL.
                SynthesisResult r = SynthesisResult.fromRequest(request);
                r.setError(
                        ErrorFactory.getInstance().createError(SynthesisErrorCode.OFFLINE_ENGINE_AUTH_NULL));
                engine.reportError(r);
            }
        }

        /**
         * 线程被中断时返回-1，终止合成
         */
        @Override
        public int onNewData(byte[] dataBuffer, int dataSize) {
            // Example: three data buffers get indexes 1, 2 and 3; a following empty buffer gets 4,
            // which is negated to -4 to mark the end. dataSize is stored as the length, and
            // dataBuffer must be non-null because its length is read.
            SynthesisResult result = SynthesisResult.fromRequest(request);
            result.setEngineType(EngineType.OFFLINE.getCode());
            result.setAudioFormat(AudioFormat.PCM);
            result.setData(dataBuffer);
            result.setLength(dataSize);
            chunkIndex++;
            if (dataBuffer.length == 0) {
                // 合成完成
                chunkIndex = -chunkIndex;
            }
            result.setChunkIndex(chunkIndex);

            if (callback != null) {
                callback.onResult(result);
            }

            if (Thread.currentThread().isInterrupted()) {
                Logger.debug("OfflineSynthesizeState", "interrupted to interrupt syn");
                return -1;
            }

            // 0 lets native synthesis continue with the next chunk.
            return 0;
        }
    }

    /**
     * Lets each task wait on the engine and filter stopped output before a chunk is delivered.
     */
    private interface SynthesisCallback {
        void onResult(SynthesisResult result);
    }

}
