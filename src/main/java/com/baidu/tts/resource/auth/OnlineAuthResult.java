package com.baidu.tts.resource.auth;

/**
 * 在线授权的结果类; the error is null when authorized.
 */
public class OnlineAuthResult extends AuthEngineBase {
}
