/*
 * Marks a result as a synthesis event; SYN_START is the only constant.
 */
package com.baidu.tts.constants;

public enum SynthesisEvent {
    SYN_START
}
