/*
 * Builds an object of type T from a target, a handler and a list of interceptors.
 */
package com.baidu.tts.interceptor;

import java.util.List;

public interface ProxySource<T> {

    T create();

    T createTarget();

    InterceptorHandler createHandler();

    List<Interceptor> createInterceptors();

}
