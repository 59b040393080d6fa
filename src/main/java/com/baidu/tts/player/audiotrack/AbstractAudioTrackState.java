/*
 * Shared base for the AudioTrackPlayer states. Each state keeps a back-reference to the player,
 * switches the player's state with changeState, forwards listener and parameter setting to it, and
 * reads the AudioTrack and parameters from it.
 */
package com.baidu.tts.player.audiotrack;

import android.media.AudioTrack;

import com.baidu.tts.player.BasePlayQueueState;
import com.baidu.tts.player.PlayerListener;
import com.baidu.tts.player.PlayerState;
import com.baidu.tts.player.audiotrack.AudioTrackPlayer.AudioTrackParams;
import com.baidu.tts.chainofresponsibility.logger.Logger;

/**
 * 状态抽象类
 */
public abstract class AbstractAudioTrackState extends BasePlayQueueState {
    protected AudioTrackPlayer player;

    public AbstractAudioTrackState(AudioTrackPlayer player) {
        this.player = player;
    }

    public void changeState(PlayerState state) {
        player.setState(state);
    }

    @Override
    public void setListener(PlayerListener listener) {
        player.setPlayerListener(listener);
    }

    @Override
    public <T> void setParams(T params) {
        // Unchecked cast: params of any other type throw ClassCastException.
        player.setParams((AudioTrackParams) params);
    }

    /**
     * 获取 {@link #player}的audioTrack
     *
     * @return
     */
    protected AudioTrack getAudioTrack() {
        return player.getAudioTrack();
    }

    /**
     * 获取{@link #player}的运行时{@link AudioTrackParams}
     *
     * @return
     */
    protected AudioTrackParams getParams() {
        return player.getParams();
    }

    protected void stopAudioTrack() {
        Logger.log("AAudioTrackPlayerState", "enter baseStop");
        AudioTrack audioTrack = getAudioTrack();
        // Pause comes first because flush and setPlaybackHeadPosition act only on a paused or
        // stopped track. The queued audio is dropped and the head rewound to zero before the final
        // stop.
        audioTrack.pause();
        audioTrack.flush();
        audioTrack.setPlaybackHeadPosition(0);
        audioTrack.stop();

        Logger.log("AAudioTrackPlayerState", "end baseStop");
    }

}
