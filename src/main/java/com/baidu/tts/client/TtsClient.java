package com.baidu.tts.client;

import com.baidu.tts.interceptor.impl.EngineManager;

/**
 * The app's speaking handle: speak(text) speaks through the engine set up by the app.
 */
public class TtsClient {

    public void speak(String text) {
        // getInstance each time: release() replaces the engine.
        EngineManager.getInstance().speakText(text, null);
    }

}
