/*
 * Wraps one boolean enabled flag, fixed at construction.
 */
package com.obtarex.driver.msg;

public class MessageFlag {

    public final boolean enabled;

    public MessageFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
