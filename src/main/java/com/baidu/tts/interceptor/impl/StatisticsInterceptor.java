/*
 * Interceptor on the two dispatch methods that only writes a debug log line and never blocks, so
 * the chain always continues past it.
 */
package com.baidu.tts.interceptor.impl;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.interceptor.BaseInterceptor;
import com.baidu.tts.interceptor.BaseInterceptorHandler;

import java.lang.reflect.Method;

public class StatisticsInterceptor extends BaseInterceptor {

    @Override
    protected void registerMethods() {
        // These names must also be in the handler's intercepted list, or calls never reach this
        // interceptor.
        allowedMethods.add("dispatchSpeak");
        allowedMethods.add("dispatchSynthesize");
    }

    @Override
    protected Object handleCall(Object target, Method method, Object[] args) {

        Object result = BaseInterceptorHandler.NOT_HANDLED;

        LoggerProxy.debug("StatisticsInterceptor", "statistics");

        return result;
    }
}
