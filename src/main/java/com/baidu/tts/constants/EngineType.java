/*
 * Lists the engine kinds with integer codes 0, 1 and 2; EngineFactory builds one engine for each
 * kind.
 */
package com.baidu.tts.constants;

public enum EngineType {
    ONLINE(0), OFFLINE(1), MIX(2);

    private final int code;

    EngineType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
