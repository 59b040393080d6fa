/*
 * Logs the delegating flag of the target queue on each speak or synthesize dispatch, and then lets
 * the call proceed. registerMethods names the only two methods it intercepts.
 */
package com.baidu.tts.interceptor.impl;

import com.baidu.tts.chainofresponsibility.logger.Logger;
import com.baidu.tts.interceptor.BaseInterceptor;
import com.baidu.tts.interceptor.BaseInterceptorHandler;
import com.baidu.tts.playqueue.PlayQueue;

import java.lang.reflect.Method;

/**
 * Logs whether a request reaches a started queue; it never blocks.
 */
public class StateInterceptor extends BaseInterceptor {

    @Override
    protected void registerMethods() {
        allowedMethods.add("dispatchSpeak");
        allowedMethods.add("dispatchSynthesize");
    }

    @Override
    protected Object handleCall(Object target, Method method, Object[] args) {
        // The target is cast to PlayQueue, so attaching this interceptor to any other target
        // throws ClassCastException.
        Logger.debug("StateInterceptor", "isDelegating=" + ((PlayQueue) target).isDelegating());
        // NOT_HANDLED passes the call on to the target unchanged.
        return BaseInterceptorHandler.NOT_HANDLED;
    }
}
