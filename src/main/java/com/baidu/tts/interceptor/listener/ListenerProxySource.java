package com.baidu.tts.interceptor.listener;

import com.baidu.tts.api.callback.TtsListener;
import com.baidu.tts.interceptor.BaseInterceptorHandler;
import com.baidu.tts.interceptor.Interceptor;
import com.baidu.tts.interceptor.InterceptorHandler;
import com.baidu.tts.interceptor.ProxySourceBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the caller's listener in a proxy; no listener method is intercepted yet. The listener's
 * class must itself declare implements TtsListener.
 */
public class ListenerProxySource extends ProxySourceBase<TtsListener> {

    private TtsListener listener;

    public ListenerProxySource(TtsListener listener) {
        this.listener = listener;
    }

    @Override
    public TtsListener createTarget() {
        return listener;
    }

    @Override
    public InterceptorHandler createHandler() {
        return new BaseInterceptorHandler() {
            @Override
            public void registerMethods() {
            }
        };
    }

    @Override
    public List<Interceptor> createInterceptors() {
        return new ArrayList<Interceptor>();
    }

}
