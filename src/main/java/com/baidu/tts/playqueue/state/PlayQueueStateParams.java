package com.baidu.tts.playqueue.state;

import com.baidu.tts.constants.SettingKey;
import com.baidu.tts.constants.SpeechParams;

import java.util.Map;

/**
 * The mode and the common settings the queue started with.
 */
public class PlayQueueStateParams {

    private SpeechParams mode;

    private Map<SettingKey, String> params;

    public void setMode(SpeechParams mode) {
        this.mode = mode;
    }

    public void setParams(Map<SettingKey, String> params) {
        this.params = params;
    }

}
