/*
 * Initial state of the queue, where start picks an engine by mode, wraps it and hands the queue
 * over to PlayQueueDelegate. start reads the queue's status and mode, using a new status or ONLINE
 * when either is null. It builds the engine with the parameters for that mode, then wires an
 * EngineWrapper with an EngineRequest and the current listener before starting it. Speak and
 * synthesize calls in this state do no work: they only report the uninitialised error through
 * checkInitialized, and the int variants return -1.
 */
package com.baidu.tts.playqueue;

import com.baidu.tts.adapter.wrapper.EngineRequest;
import com.baidu.tts.adapter.engine.EngineWrapper;
import com.baidu.tts.constants.EngineType;
import com.baidu.tts.constants.SpeechParams;
import com.baidu.tts.context.ContextManager;
import com.baidu.tts.manager.engine.EngineFactory;
import com.baidu.tts.api.callback.TtsListener;
import com.baidu.tts.model.EngineStatus;
import com.baidu.tts.model.SpeakParams;
import com.baidu.tts.model.SpeechRequest;
import com.baidu.tts.model.SynthesizeParams;
import com.baidu.tts.engine.state.BaseEngine;
import com.baidu.tts.core.engine.mix.MixEngine;
import com.baidu.tts.core.engine.online.OnlineEngine;
import com.baidu.tts.offline.state.OfflineEngine;
import com.baidu.tts.playqueue.state.PlayQueueStateParams;

/**
 * 播放队列的开始态。
 * 
 * 该类在调用start时根据模式创建在线、离线或混合引擎。
 */
public class PlayQueueStartState extends AbstractPlayQueue {

    public PlayQueueStartState(PlayQueue queue) {
        super(queue);
    }

    @Override
    public void start() {
        super.start();
        // 启动Context
        ContextManager.getInstance().start();

        // 获取当前的参数
        EngineStatus modeStatus = getStatus();
        // Null only after PlayQueue.setConfig(EngineStatus) got null; the new status is stored
        // back on the queue so that later setParam calls land in it.
        if (modeStatus == null) {
            modeStatus = new EngineStatus();
            queue.setConfig(modeStatus);
        }

        SpeechParams mode = queue.getMode();
        if (mode == null) {
            // Stored back on the queue so that getMode reports the mode that was actually started.
            mode = SpeechParams.ONLINE;
            queue.setMode(mode);
        }

        switch (mode) {

        case ONLINE:
            startOnline(modeStatus, mode);
            break;

        case OFFLINE:
            startOffline(modeStatus, mode);
            break;

        case MIX:
            startMix(modeStatus, mode);
            break;

        // Any other mode starts no engine, and the queue stays in this state.
        default:
            break;
        }
    }

    private void startOnline(EngineStatus modeStatus, SpeechParams mode) {
        // The cast requires EngineFactory to build an OnlineEngine for EngineType.ONLINE; each of
        // the three helpers pairs its own type, engine class and parameter set.
        OnlineEngine engine = (OnlineEngine) EngineFactory.getInstance().setType(EngineType.ONLINE)
                .build();
        engine.setParams(modeStatus.getOnlineParams());
        startEngine(engine, modeStatus, mode);
    }

    private void startOffline(EngineStatus modeStatus, SpeechParams mode) {
        OfflineEngine engine = (OfflineEngine) EngineFactory.getInstance()
                .setType(EngineType.OFFLINE).build();
        engine.setParams(modeStatus.getOfflineParams());
        startEngine(engine, modeStatus, mode);
    }

    private void startMix(EngineStatus modeStatus, SpeechParams mode) {
        MixEngine engine = (MixEngine) EngineFactory.getInstance().setType(EngineType.MIX).build();
        engine.setParams(modeStatus.getMixParams());
        startEngine(engine, modeStatus, mode);
    }

    private void startEngine(BaseEngine engine, EngineStatus modeStatus, SpeechParams mode) {
        PlayQueueStateParams params = new PlayQueueStateParams();
        params.setMode(mode);
        // The worker gets the common parameters, while the mode-specific ones are already set on
        // the engine.
        params.setParams(modeStatus.getCommonParams());
        startWorker(engine, params, modeStatus);
    }

    private void startWorker(BaseEngine engine, PlayQueueStateParams params,
            EngineStatus modeStatus) {
        EngineWrapper engineWrapper = new EngineWrapper();
        // The chain is stored on the queue before it starts, so the delegate state can find it.
        queue.setChain(engineWrapper);
        EngineRequest callback = new EngineRequest(engine, params, modeStatus);
        engineWrapper.setCallback(callback);
        TtsListener listener = getListener();
        // A listener set later reaches the chain through PlayQueueDelegate.setListener.
        if (listener != null) {
            engineWrapper.setListener(listener);
        }
        engineWrapper.start();
        // The switch happens only after engineWrapper.start returns; if that throws, the queue
        // keeps this state with the new chain already stored.
        setState(queue.getDelegateState());
    }

    @Override
    public void dispatchSpeak(SpeechRequest request) {
        queue.checkInitialized();
    }

    @Override
    public void dispatchSynthesize(SpeechRequest request) {
        queue.checkInitialized();
    }

    @Override
    public int speakWithParams(SpeakParams params) {
        queue.checkInitialized();
        // This is reached only when checkInitialized returns normally, which means a listener is
        // set.
        return -1;
    }

    @Override
    public int queueSpeak(SpeakParams params) {
        queue.checkInitialized();
        return -1;
    }

    @Override
    public int synthesizeWithParams(SynthesizeParams params) {
        queue.checkInitialized();
        return -1;
    }

}
