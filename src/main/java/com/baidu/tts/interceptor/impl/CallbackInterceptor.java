/*
 * On setListener, replaces the caller's listener with a proxy built by ListenerProxySource before
 * the target stores it.
 */
package com.baidu.tts.interceptor.impl;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.interceptor.BaseInterceptor;
import com.baidu.tts.interceptor.BaseInterceptorHandler;
import com.baidu.tts.interceptor.listener.ListenerProxySource;
import com.baidu.tts.api.callback.TtsListener;

import java.lang.reflect.Method;

/**
 * 1.替换用户类
 */
public class CallbackInterceptor extends BaseInterceptor {

    @Override
    protected void registerMethods() {
        allowedMethods.add("setListener");
    }

    @Override
    protected Object handleCall(Object target, Method method, Object[] args) {

        Object result = BaseInterceptorHandler.NOT_HANDLED;

        LoggerProxy.debug("CallbackInterceptor", "method=" + method.getName());
        TtsListener listener = (TtsListener) args[0];

        ListenerProxySource proxySource = new ListenerProxySource(listener);
        TtsListener proxy = proxySource.create();
        // Writing into args works because the handler passes this same array to the target.
        // Returning NOT_HANDLED lets the call go on with the wrapper.
        args[0] = proxy;

        return result;
    }
}
