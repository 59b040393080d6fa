package com.baidu.tts.util.concurrent;

/**
 * Run once by a thread that starts waiting because its engine is paused.
 */
public interface WaitingTask extends Runnable {
}
