package com.telrerex.utils.proxy;

import java.lang.reflect.Method;

/**
 * Decides whether a proxied call is swallowed instead of reaching the target.
 */
public interface MethodFilter {

    boolean shouldIntercept(Object proxy, Method method, Object[] args);
}
