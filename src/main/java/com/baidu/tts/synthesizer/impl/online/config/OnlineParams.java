package com.baidu.tts.synthesizer.impl.online.config;

/**
 * 在线合成参数
 */
public class OnlineParams {
}
