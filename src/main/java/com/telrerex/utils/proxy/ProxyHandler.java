/*
 * Java dynamic-proxy handler that forwards each call to a target object. An optional filter can
 * drop a call. Forwarded calls run either at once on the caller's thread or later on the main
 * thread through a Handler.
 */
package com.telrerex.utils.proxy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telrerex.utils.BluetoothLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ProxyHandler implements Handler.Callback, MethodFilter, InvocationHandler {
  private MethodFilter filter;
  private boolean useWeakRef;
  private Object target;
  private boolean async;
  private Handler handler;

  public ProxyHandler(Object target) {
    this(target, null);
  }

  public ProxyHandler(Object target, MethodFilter filter) {
    this(target, filter, false);
  }

  public ProxyHandler(Object target, MethodFilter filter, boolean useWeakRef) {
    this(target, filter, useWeakRef, false);
  }

  public ProxyHandler(
      Object target, MethodFilter filter, boolean useWeakRef, boolean commandsAreAsync) {
    this.useWeakRef = useWeakRef;
    this.filter = filter;
    this.async = commandsAreAsync;
    // Wrapping must come after useWeakRef is assigned, because wrap reads that flag.
    this.target = wrap(target);
    // Async calls are always queued to the main looper, whichever thread calls the proxy.
    this.handler = new Handler(Looper.getMainLooper(), this);
  }

  private Object getTarget() {
    // Once a weakly held target has been collected, this returns null. The later reflective call
    // then fails inside MethodCall and yields null.
    return useWeakRef ? ((WeakReference) target).get() : target;
  }

  private Object dispatchAsync(MethodCall methodCall) {
    // The MethodCall travels as msg.obj and runs in handleMessage; the caller gets null right
    // away.
    handler.obtainMessage(0, methodCall).sendToTarget();
    return null;
  }

  private Object wrap(Object target) {
    return useWeakRef ? new WeakReference(target) : target;
  }

  private Object invokeSync(MethodCall methodCall) {
    try {
      return methodCall.invoke();
    } catch (Throwable t) {
      // exceptions are already logged
      return null;
    }
  }

  @Override
  public boolean shouldIntercept(Object proxy, Method method, Object[] args) {
    if (filter != null) {
      try {
        // A filter that throws is logged and treated as not intercepting, so the call still goes
        // through.
        return filter.shouldIntercept(proxy, method, args);
      } catch (Exception e) {
        // log the stack trace
        BluetoothLog.logDebug(e);
      }
    }

    return false;
  }

  @Override
  public boolean handleMessage(Message msg) {
    MethodCall.callOn(msg.obj);
    return true;
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    Object target = getTarget();

    // The filter receives the resolved target, not the proxy object. An intercepted call returns
    // null without reaching the target.
    if (!shouldIntercept(target, method, args)) {
      MethodCall methodCall = new MethodCall(target, method, args);
      return async ? dispatchAsync(methodCall) : invokeSync(methodCall);
    }
    return null;
  }
}
