package com.baidu.tts.adapter.wrapper;

import com.baidu.tts.adapter.decoder.DecoderAdapter;
import com.baidu.tts.adapter.engine.EngineCallback;
import com.baidu.tts.api.callback.TtsListener;
import com.baidu.tts.constants.AudioFormat;
import com.baidu.tts.constants.SpeechAction;
import com.baidu.tts.engine.state.BaseEngine;
import com.baidu.tts.model.EngineStatus;
import com.baidu.tts.model.SpeakParams;
import com.baidu.tts.model.SpeechRequest;
import com.baidu.tts.model.SynthesisResult;
import com.baidu.tts.model.SynthesizeParams;
import com.baidu.tts.player.AbstractPlayer;
import com.baidu.tts.player.audiotrack.AudioTrackPlayer;
import com.baidu.tts.player.mediaplayer.SimpleMediaPlayer;
import com.baidu.tts.playqueue.state.PlayQueueStateParams;

/**
 * 引擎与播放器、调用方监听的连接: requests go to the engine; the audio of a speak request goes to
 * a player (PCM and decoded BV to the AudioTrack one, MP3 to the MediaPlayer one), which reports
 * to the caller's listener; a synthesize request's audio goes to the listener's onResult.
 */
public class EngineRequest implements EngineCallback, BaseEngine.EngineListener {

    private BaseEngine engine;
    private TtsListener listener;
    private AudioTrackPlayer audioTrackPlayer = new AudioTrackPlayer();
    private SimpleMediaPlayer mediaPlayer = new SimpleMediaPlayer();
    private DecoderAdapter decoder = new DecoderAdapter();
    /**
     * Bytes synthesized so far for the utterance being spoken; set on each chunk as its total.
     */
    private int synthesized;

    public EngineRequest(BaseEngine engine, PlayQueueStateParams params, EngineStatus modeStatus) {
        this.engine = engine;
        engine.setListener(this);
    }

    @Override
    public void init() {
        engine.init();
    }

    /**
     * Initialises the engine (the licence check runs here) and starts it.
     */
    @Override
    public void start() {
        engine.init();
        engine.start();
    }

    @Override
    public void pause() {
        engine.pause();
        audioTrackPlayer.pause();
        mediaPlayer.pause();
    }

    @Override
    public void resume() {
        // Players first: a chunk the woken engine hands to a player still paused would be dropped.
        audioTrackPlayer.resume();
        mediaPlayer.resume();
        engine.resume();
    }

    @Override
    public void stop() {
        audioTrackPlayer.stop();
        mediaPlayer.stop();
        engine.stop();
    }

    @Override
    public void clear() {
        stop();
    }

    @Override
    public void destroy() {
        engine.destroy();
        audioTrackPlayer.destroy();
        mediaPlayer.destroy();
    }

    @Override
    public void setListener(TtsListener listener) {
        this.listener = listener;
        audioTrackPlayer.setListener(listener);
        mediaPlayer.setListener(listener);
    }

    @Override
    public void dispatchSpeak(SpeechRequest eachRequest) {
        engine.synthesize(eachRequest);
    }

    @Override
    public void dispatchSynthesize(SpeechRequest eachRequest) {
        engine.synthesize(eachRequest);
    }

    @Override
    public int queueSpeak(SpeakParams params) {
        return engine.domainDataInit(params);
    }

    @Override
    public int speakWithParams(SpeakParams params) {
        return engine.domainDataInit(params);
    }

    @Override
    public int synthesizeWithParams(SynthesizeParams params) {
        return engine.reInitData(params);
    }

    @Override
    public void onStart(SynthesisResult result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }

    @Override
    public void onData(SynthesisResult result) {
        if (isSynthesize(result)) {
            onStart(result);
            return;
        }
        AbstractPlayer player = audioTrackPlayer;
        if (result.getAudioFormat() == AudioFormat.MP3) {
            player = mediaPlayer;
        } else if (result.getAudioFormat() == AudioFormat.BV) {
            result.setData(decoder.decode(result.getData()));
        }
        int type = result.getType();
        if (type == 1 || type == -1) {
            synthesized = 0;
            player.play();
        }
        synthesized += result.getData().length;
        result.setTotal(synthesized);
        player.put(result);
    }

    /**
     * A spoken utterance ends when the player reports stop; a synthesized one ends here.
     */
    @Override
    public void onFinish(SynthesisResult result) {
        if (isSynthesize(result) && listener != null) {
            listener.onStop(result);
        }
    }

    @Override
    public void onPause(SynthesisResult result) {
        if (listener != null) {
            listener.onPause(result);
        }
    }

    /**
     * A stop that could not end the synthesis in time carries an error and is reported as one.
     */
    @Override
    public void onStop(SynthesisResult result) {
        if (result != null && result.getError() != null) {
            onError(result);
        } else if (listener != null) {
            listener.onStop(result == null ? new SynthesisResult() : result);
        }
    }

    @Override
    public void onError(SynthesisResult result) {
        if (listener != null) {
            listener.onError(result);
        }
    }

    private boolean isSynthesize(SynthesisResult result) {
        return result.getRequest() != null
                && result.getRequest().getAction() == SpeechAction.SYNTHESIZE;
    }

}
