package com.baidu.tts.interceptor;

import java.util.List;

public abstract class ProxySourceBase<T> implements ProxySource<T> {

    /**
     * Returns the bare target, without a proxy, when the handler or the interceptor list is null.
     */
    public T create() {
        T obj = createTarget();
        InterceptorHandler interceptorHandler = null;
        List<Interceptor> interceptors = null;
        interceptorHandler = createHandler();
        interceptors = createInterceptors();
        if (interceptorHandler != null && interceptors != null) {
            obj = (T) interceptorHandler.createProxy(obj, interceptors);
        }

        return obj;
    }

}
