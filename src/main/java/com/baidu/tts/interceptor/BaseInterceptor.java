/*
 * Base for interceptors that act only on method names listed in allowedMethods. before passes
 * matching calls to handleCall, and after does nothing by default.
 */
package com.baidu.tts.interceptor;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseInterceptor implements Interceptor {

    protected List<String> allowedMethods = new ArrayList<String>();

    public BaseInterceptor() {
        // This runs inside the base constructor, before subclass fields are initialized, so
        // registerMethods may only touch allowedMethods, which is already set.
        registerMethods();
    }

    @Override
    public Object before(Object target, Method method, Object[] args) {
        Object result = BaseInterceptorHandler.NOT_HANDLED;
        String methodName = method.getName();
        if (isAllowed(methodName)) {
            result = handleCall(target, method, args);
        }
        return result;
    }

    @Override
    public Object after(Object target, Method method, Object[] args, Object returnValue) {
        return BaseInterceptorHandler.NOT_HANDLED;
    }

    private boolean isAllowed(String curMethodName) {
        return allowedMethods.contains(curMethodName);
    }

    protected abstract void registerMethods();

    protected abstract Object handleCall(Object target, Method method, Object[] args);

}
