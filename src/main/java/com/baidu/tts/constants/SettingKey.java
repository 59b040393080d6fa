/*
 * Keys for EngineStatus settings, each carrying its lowercase string form.
 */
package com.baidu.tts.constants;

public enum SettingKey {
    CTP("ctp"), VERSION("version");

    private final String key;

    SettingKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
