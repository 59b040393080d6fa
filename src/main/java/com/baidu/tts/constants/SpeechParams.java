/*
 * Three synthesis modes named like EngineType's values, but without codes.
 */
package com.baidu.tts.constants;

/**
 * 合成模式
 */
public enum SpeechParams {
    ONLINE, OFFLINE, MIX
}
