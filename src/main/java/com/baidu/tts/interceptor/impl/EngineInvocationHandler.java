/*
 * Engine handler that routes dispatchSpeak, dispatchSynthesize and setListener through
 * interceptors.
 */
package com.baidu.tts.interceptor.impl;

import com.baidu.tts.interceptor.BaseInterceptorHandler;

public class EngineInvocationHandler extends BaseInterceptorHandler {

    public EngineInvocationHandler() {
    }

    @Override
    public void registerMethods() {
        // The constructor does not call this, so the creator must call registerMethods or no
        // method is intercepted.
        addInterceptedMethod("dispatchSpeak");
        addInterceptedMethod("dispatchSynthesize");
        addInterceptedMethod("setListener");

    }

}
