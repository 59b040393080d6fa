/*
 * Wraps one message id string in a final field.
 */
package com.obtarex.driver.msg;

public class MessageId {

    public final String id;

    public MessageId(String id) {
        this.id = id;
    }
}
