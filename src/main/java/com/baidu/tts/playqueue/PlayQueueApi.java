package com.baidu.tts.playqueue;

import com.baidu.tts.interceptor.impl.SpeechEngine;

/**
 * 队列2需要实现的api
 */
public interface PlayQueueApi extends SpeechEngine {

}
