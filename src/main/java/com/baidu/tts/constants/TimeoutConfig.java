/*
 * Holds one default timeout, 5000, which is five seconds, returned by getTimeout.
 */
package com.baidu.tts.constants;

public enum TimeoutConfig {
    DEFAULT(5000);

    /**
     * 毫秒
     */
    private final long timeout;

    TimeoutConfig(long timeout) {
        this.timeout = timeout;
    }

    public long getTimeout() {
        return timeout;
    }
}
