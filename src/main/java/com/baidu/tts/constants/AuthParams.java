package com.baidu.tts.constants;

/**
 * Parameters an offline authorization result carries.
 */
public class AuthParams {
}
