package com.baidu.tts.resource.auth;

import com.baidu.tts.resource.ValueHolder;

/**
 * 授权返回的结果包装类。<br>
 * <br>
 * 
 */

public class AuthValue<T> extends ValueHolder<T> {
}
