/*
 * State the queue enters once start has built an engine chain; every speak, synthesize and
 * lifecycle call goes on to that chain. Pause and resume run the empty base first and the chain
 * second, while stop, clear and destroy act on the chain first. destroy also hands the queue back
 * to the start state.
 */
package com.baidu.tts.playqueue;

import com.baidu.tts.api.callback.TtsListener;
import com.baidu.tts.model.SpeakParams;
import com.baidu.tts.model.SynthesizeParams;
import com.baidu.tts.model.SpeechRequest;

/**
 * 将真正的合成工作交给其他组件处理。
 */
public class PlayQueueDelegate extends AbstractPlayQueue {

    public PlayQueueDelegate(PlayQueue queue) {
        super(queue);
    }

    @Override
    public void dispatchSpeak(SpeechRequest request) {
        // PlayQueueStartState stores the chain before it switches the queue to this state, so a
        // chain is expected here.
        getChain().dispatchSpeak(request);
    }

    @Override
    public void dispatchSynthesize(SpeechRequest request) {
        getChain().dispatchSynthesize(request);
    }

    @Override
    public void pause() {
        super.pause();
        getChain().pause();
    }

    @Override
    public void resume() {
        super.resume();
        getChain().resume();
    }

    @Override
    public void clear() {
        getChain().clear();
        super.clear();
    }

    @Override
    public void stop() {
        getChain().stop();
        super.stop();
    }

    @Override
    public void destroy() {
        // Switching first means a later start on the queue runs through PlayQueueStartState and
        // builds a new chain.
        setState(queue.getStartState());
        getChain().destroy();
        super.destroy();
    }

    @Override
    public void setListener(TtsListener listener) {
        // Records the listener on the queue and also passes it to the running chain, which
        // received only the listener known at start.
        super.setListener(listener);
        getChain().setListener(listener);
    }

    @Override
    public int speakWithParams(SpeakParams params) {
        return getChain().speakWithParams(params);
    }

    @Override
    public int queueSpeak(SpeakParams params) {
        return getChain().queueSpeak(params);
    }

    @Override
    public int synthesizeWithParams(SynthesizeParams params) {
        return getChain().synthesizeWithParams(params);
    }
}
