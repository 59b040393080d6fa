/*
 * An InvocationHandler that wraps a target in a proxy and keeps the set of method names routed
 * through interceptors; registerMethods fills that set.
 */
package com.baidu.tts.interceptor;

import java.lang.reflect.InvocationHandler;
import java.util.List;

public interface InterceptorHandler extends InvocationHandler {

    Object createProxy(Object target, List<Interceptor> interceptors);

    void registerMethods();

    void addInterceptedMethod(String methodName);

    void removeInterceptedMethod(String methodName);

    boolean isIntercepted(String methodName);
}
