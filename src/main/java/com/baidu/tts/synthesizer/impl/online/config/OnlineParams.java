package com.baidu.tts.synthesizer.impl.online.config;

import com.baidu.tts.model.AbstractParams;

/**
 * 在线合成参数
 */
public class OnlineParams extends AbstractParams<OnlineParams> {
}
