package com.baidu.tts.lifecycle.callback;

/**
 * Called once by the thread that starts waiting because of a pause.
 */
public interface PauseCallback {

    void onPause();

}
