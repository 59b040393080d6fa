/*
 * Holds the text, the action that routes the resulting audio, a cache value and the charset name
 * used to turn the text into bytes.
 */
package com.baidu.tts.model;

import com.baidu.tts.constants.SpeechAction;

import java.nio.charset.Charset;

/**
 * One text to speak or synthesize.
 */
public class SpeechRequest {

    private String text;

    private String cacheValue;

    private SpeechAction action;

    private String encoding;

    /**
     * Returns a new instance on every call; nothing is pooled.
     */
    public static SpeechRequest obtain() {
        return new SpeechRequest();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCacheValue(String cacheValue) {
        this.cacheValue = cacheValue;
    }

    public SpeechAction getAction() {
        return action;
    }

    public void setAction(SpeechAction action) {
        this.action = action;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /**
     * The text in the encoding set.
     */
    public byte[] getTextBytes() {
        // Needs both text and encoding: a null text throws NullPointerException, and a null
        // encoding or an unknown charset name throws from Charset.forName. With GBK, each common
        // Chinese character becomes two bytes, so a three-character text gives six bytes.
        return text.getBytes(Charset.forName(encoding));
    }

}
