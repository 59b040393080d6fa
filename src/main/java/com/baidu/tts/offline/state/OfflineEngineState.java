/*
 * Base class for the offline states. Each state holds the owning engine and reaches the current
 * state, parameters, executor and handle array through it. The shared native operations (domain
 * data init and uninit, and data re-init) turn Java strings into zero-terminated byte arrays and
 * call the embedded synthesizer with the handle in slot 0. shutdownExecutor interrupts running
 * synthesis tasks, waits up to the default timeout, and tells the engine whether they finished.
 */
package com.baidu.tts.offline.state;

import com.baidu.tts.chainofresponsibility.logger.Logger;
import com.baidu.tts.constants.TimeoutConfig;
import com.baidu.tts.engine.state.BaseEngineState;
import com.baidu.tts.engine.state.EngineState;
import com.baidu.tts.jni.EmbeddedSynthesizerEngine;
import com.baidu.tts.model.SpeakParams;
import com.baidu.tts.model.SynthesizeParams;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class OfflineEngineState extends BaseEngineState {

    protected OfflineEngine engine;

    public OfflineEngineState(OfflineEngine engine) {
        this.engine = engine;
    }

    protected void setState(EngineState state) {
        engine.setState(state);
    }

    @Override
    public <T> void setParams(T params) {
        // The cast throws ClassCastException for any other parameter type; the reference is stored
        // as given.
        OfflineEngine.OfflineParams offlineParams = (OfflineEngine.OfflineParams) params;
        engine.setParams(offlineParams);

    }

    /**
     * 配置领域信息
     */
    @Override
    public int domainDataInit(SpeakParams params) {
        String domain = params.getDomainData();
        // A null domain is sent as a single zero byte.
        byte[] dataBytes = toNullTerminatedBytes(domain);

        return EmbeddedSynthesizerEngine.bdTTSDomainDataInit(dataBytes, getEngineHandles()[0]);
    }

    /**
     * 取消领域数据
     */
    @Override
    public int domainDataUninit(SpeakParams params) {
        return EmbeddedSynthesizerEngine.bdTTSDomainDataUninit(getEngineHandles()[0]);
    }

    @Override
    public int reInitData(SynthesizeParams params) {
        String engineData = params.getPrimaryData();
        byte[] engineBytes = toNullTerminatedBytes(engineData);
        // Primary and secondary data are loaded by the same native call in that order, and the
        // results are added. The sum is 0 when both return 0, but the sum alone cannot show which
        // call failed.
        int engineResult = EmbeddedSynthesizerEngine.bdTTSReInitData(engineBytes, getEngineHandles()[0]);

        String model = params.getSecondaryData();
        byte[] modelBytes = toNullTerminatedBytes(model);
        int modelResult = EmbeddedSynthesizerEngine.bdTTSReInitData(modelBytes, getEngineHandles()[0]);

        return engineResult + modelResult;
    }

    protected ExecutorService getExecutor() {
        return engine.getExecutor();
    }

    protected OfflineEngine.OfflineParams getParams() {
        return engine.getParams();
    }

    protected long[] getEngineHandles() {
        return engine.getEngineHandles();
    }

    protected void shutdownExecutor() {
        ExecutorService executor = getExecutor();
        // With no executor set, nothing is shut down and stopEngine is not called.
        if (executor != null) {
            if (!executor.isShutdown()) {
                Logger.debug("AOfflineEngineState", "before shutdownnow");

                // shutdownNow interrupts the workers; the synthesize task checks for the interrupt
                // after each chunk and returns -1 to end native synthesis.
                executor.shutdownNow();

                Logger.debug("AOfflineEngineState", "after shutdownnow");
            }

            boolean isTermination = false;
            try {
                Logger.debug("AOfflineEngineState", "before awaitTermination");
                // Waits at most TimeoutConfig.DEFAULT milliseconds. If the wait is interrupted it
                // counts as not terminated, so the cancel-failure error is reported.
                isTermination =
                        executor.awaitTermination(TimeoutConfig.DEFAULT.getTimeout(),
                                TimeUnit.MILLISECONDS);
                Logger.debug("AOfflineEngineState", "after awaitTermination isTermination=" + isTermination);
                engine.stopEngine(isTermination);
            } catch (InterruptedException e) {
                engine.stopEngine(isTermination);
            }
        }
    }

    protected byte[] toNullTerminatedBytes(String string) {
        // 字符串的末尾需要加上空字符\0，以便于c++端的识别
        string = (string == null) ? "" : string;
        // Uses the platform default charset. Example: "ab" gives three bytes, the two encoded
        // characters followed by 0.
        byte[] bytes = string.getBytes();

        byte[] zero = new byte[]{0};
        byte[] result = new byte[bytes.length + 1];

        System.arraycopy(bytes, 0, result, 0, bytes.length);
        System.arraycopy(zero, 0, result, bytes.length, zero.length);

        return result;
    }
}
