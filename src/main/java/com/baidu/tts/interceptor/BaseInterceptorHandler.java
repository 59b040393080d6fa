/*
 * Dynamic-proxy handler that runs a list of interceptors around named methods of one target.
 * createProxy stores the target and interceptors on this handler, so each handler serves a single
 * proxy. Calls whose name is registered go through runBefore, then the target, then runAfter; all
 * other calls go straight to the target. An interceptor can stop a call by returning HANDLED. It
 * can also change args in place, since the same array reaches the target.
 */
package com.baidu.tts.interceptor;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseInterceptorHandler implements InterceptorHandler {

    /**
     * Results are compared with ==, so interceptors should return these constants.
     */
    public static final Object NOT_HANDLED = 0;

    public static final Object HANDLED = 1;

    protected List<String> interceptedMethods = new ArrayList<String>();

    protected Object target;

    protected List<Interceptor> interceptors;

    @Override
    public Object createProxy(Object target, List<Interceptor> interceptors) {
        this.target = target;
        this.interceptors = interceptors;
        Class<?> cls = target.getClass();

        // 从target的class获取classLoader，然后获取接口
        ClassLoader loader = cls.getClassLoader();
        // getInterfaces lists only the interfaces the class declares itself, so the proxy
        // implements those and not ones inherited through superclasses.
        Class<?>[] interfaces = cls.getInterfaces();
        Object proxy = Proxy.newProxyInstance(loader, interfaces, this);
        LoggerProxy.debug("AInterceptorHandler", "proxy=" + proxy);
        return proxy;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {
        Object result = null;

        String methodName = method.getName();

        try {
            if (isIntercepted(methodName)) {

                Object shouldBeBlocked = runBefore(target, method, args);
                // When the call is blocked, the target is not called, runAfter is skipped and
                // invoke returns null.
                if (shouldBeBlocked == BaseInterceptorHandler.HANDLED) {
                    // 已被拦截，不调用目标方法
                } else {
                    result = method.invoke(target, args);
                    runAfter(target, method, args, result);
                }
            } else {

                result = method.invoke(target, args);
            }
        } catch (InvocationTargetException e) {
            // The target's own exception reaches the caller, not the reflection wrapper.
            throw e.getCause();
        }

        return result;
    }

    @Override
    public void addInterceptedMethod(String methodName) {
        if (methodName != null) {
            interceptedMethods.add(methodName);
        }

    }

    @Override
    public void removeInterceptedMethod(String methodName) {
        if (methodName != null) {
            interceptedMethods.remove(methodName);
        }

    }

    @Override
    public boolean isIntercepted(String methodName) {
        // Matching is by name only, so every overload of a registered name is intercepted.
        return interceptedMethods.contains(methodName);
    }

    protected Object runBefore(Object target, Method method, Object[] args) {
        Object result = NOT_HANDLED;

        int size = interceptors.size();
        for (int i = 0; i < size; i++) {
            Interceptor interceptor = interceptors.get(i);
            result = interceptor.before(target, method, args);
            // The first HANDLED ends the loop, so later interceptors in the list never see the
            // call.
            if (result == BaseInterceptorHandler.HANDLED) {

                break;
            }
        }

        return result;
    }

    protected Object runAfter(Object target, Method method, Object[] args, Object returnValue) {
        Object result = NOT_HANDLED;

        // After hooks run in reverse list order. The value returned is the last one called, which
        // is the first interceptor's, and invoke ignores it.
        for (int i = interceptors.size() - 1; i >= 0; i--) {
            Interceptor interceptor = interceptors.get(i);
            result = interceptor.after(target, method, args, returnValue);
        }
        return result;
    }

}
