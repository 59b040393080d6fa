/*
 * Supplies the parts for the engine proxy: a new PlayQueue as the target, an
 * EngineInvocationHandler with its method names registered, and the interceptor chain.
 */
package com.baidu.tts.interceptor.impl;

import com.baidu.tts.playqueue.PlayQueue;
import com.baidu.tts.interceptor.Interceptor;
import com.baidu.tts.interceptor.InterceptorHandler;
import com.baidu.tts.interceptor.ProxySourceBase;

import java.util.ArrayList;
import java.util.List;

public class EngineProxySource extends ProxySourceBase {

    @Override
    public Object createTarget() {
        return newEngine();
    }

    public SpeechEngine newEngine() {
        return new PlayQueue();
    }

    @Override
    public InterceptorHandler createHandler() {

        InterceptorHandler handler = new EngineInvocationHandler();
        handler.registerMethods();
        return handler;
    }

    @Override
    public List<Interceptor> createInterceptors() {
        // Order matters. Before hooks run in this order and after hooks in reverse, so
        // ArgsCheckInterceptor can block a request before StatisticsInterceptor or later
        // interceptors see it.
        List<Interceptor> interceptors = new ArrayList<Interceptor>();
        interceptors.add(new ArgsCheckInterceptor());
        interceptors.add(new StatisticsInterceptor());
        interceptors.add(new StateInterceptor());
        interceptors.add(new CallbackInterceptor());
        return interceptors;
    }

}
