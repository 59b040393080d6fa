/*
 * Wraps one message tag string in a final field.
 */
package com.obtarex.driver.msg;

public class MessageTag {

    public final String tag;

    public MessageTag(String tag) {
        this.tag = tag;
    }
}
