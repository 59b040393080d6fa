/*
 * Hooks that a handler calls before and after a proxied method; returning HANDLED from before
 * blocks the call.
 */
package com.baidu.tts.interceptor;

import java.lang.reflect.Method;

public interface Interceptor {

    Object before(Object target, Method method, Object[] args);

    Object after(Object target, Method method, Object[] args, Object returnValue);

}
