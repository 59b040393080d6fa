package com.obtarex.driver.voice;

/**
 * The type of XiaomiMessageReceiver's unused iFlyTTS field; no member is called.
 */
public class IflyTtsPlayer {
}
