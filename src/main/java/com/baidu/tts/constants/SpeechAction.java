/*
 * SPEAK sends audio to a player, while SYNTHESIZE returns it to the listener's onResult.
 */
package com.baidu.tts.constants;

public enum SpeechAction {
    SPEAK, SYNTHESIZE
}
