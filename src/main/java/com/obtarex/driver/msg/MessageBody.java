/*
 * Wraps one message text string in a final field.
 */
package com.obtarex.driver.msg;

public class MessageBody {

    public final String text;

    public MessageBody(String text) {
        this.text = text;
    }
}
