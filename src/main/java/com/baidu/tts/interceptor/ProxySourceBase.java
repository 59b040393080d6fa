/*
 * create builds the target and wraps it in a proxy only when both the handler and the interceptor
 * list are non-null; otherwise it returns the bare target.
 */
package com.baidu.tts.interceptor;

import java.util.List;

public abstract class ProxySourceBase<T> implements ProxySource<T> {

    public T create() {
        T result = createTarget();
        InterceptorHandler interceptorHandler = createHandler();
        List<Interceptor> interceptors = createInterceptors();
        if (interceptorHandler != null && interceptors != null) {
            result = (T) interceptorHandler.createProxy(result, interceptors);
        }

        return result;
    }

}
