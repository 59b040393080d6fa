package com.baidu.tts.chainofresponsibility.logger;

/**
 * The same logger under the name the interceptor and auth classes use.
 */
public class LoggerProxy extends Logger {
}
