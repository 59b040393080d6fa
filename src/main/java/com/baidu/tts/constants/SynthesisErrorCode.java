/*
 * Error codes, each paired with a short description. -1 and -2 are general errors, the -100 range
 * covers the offline engine, and -200 to -202 are auth failures of the online, offline and mix
 * engines. From -210 on, the tens digit names the engine (1 online, 2 offline, 3 mix) and the last
 * digit names the failure (0 interrupted, 1 exception, 2 timeout). For example, -222 is an offline
 * auth timeout.
 */
package com.baidu.tts.constants;

public enum SynthesisErrorCode {
    TEXT_IS_TOO_LONG(-1, "text is too long"),
    TTS_UNINITIAL(-2, "tts is not initialized"),
    OFFLINE_ENGINE_UNINITIALIZED(-100, "offline engine is not initialized"),
    OFFLINE_ENGINE_INIT_FAILED(-101, "offline engine init failed"),
    OFFLINE_ENGINE_CANCEL_FAILURE(-102, "offline engine did not stop in time"),
    OFFLINE_ENGINE_AUTH_NULL(-103, "offline auth result is null"),
    ONLINE_ENGINE_AUTH_FAILURE(-200, "online engine auth failed"),
    OFFLINE_ENGINE_AUTH_FAILURE(-201, "offline engine auth failed"),
    MIX_ENGINE_AUTH_FAILURE(-202, "mix engine auth failed"),
    ONLINE_AUTH_INTERRUPTED_EXCEPTION(-210, "online auth interrupted"),
    ONLINE_AUTH_EXECUTION_EXCEPTION(-211, "online auth failed with an exception"),
    ONLINE_AUTH_TIMEOUT_EXCEPTION(-212, "online auth timed out"),
    OFFLINE_AUTH_INTERRUPTED_EXCEPTION(-220, "offline auth interrupted"),
    OFFLINE_AUTH_EXECUTION_EXCEPTION(-221, "offline auth failed with an exception"),
    OFFLINE_AUTH_TIMEOUT_EXCEPTION(-222, "offline auth timed out"),
    MIX_AUTH_INTERRUPTED_EXCEPTION(-230, "mix auth interrupted"),
    MIX_AUTH_EXECUTION_EXCEPTION(-231, "mix auth failed with an exception"),
    MIX_AUTH_TIMEOUT_EXCEPTION(-232, "mix auth timed out");

    private final int code;
    private final String description;

    /**
     * The code and description are fixed per constant; getCode and getDescription return them
     * unchanged.
     */
    SynthesisErrorCode(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
