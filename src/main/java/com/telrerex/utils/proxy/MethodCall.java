/*
 * Holds a reflective method call (target, method, arguments) so it can be run later or on another
 * thread. Any Throwable from the call is passed to the logger and yields null.
 */
package com.telrerex.utils.proxy;

import com.telrerex.utils.BluetoothLog;

import java.lang.reflect.Method;

public class MethodCall {
  public Object target;
  public Method method;
  public Object[] args;

  public MethodCall(Object aTarget, Method aMethod, Object[] args) {
    target = aTarget;
    method = aMethod;
    this.args = args;
  }

  public Object invoke() {
    try {
      return method.invoke(target, args);
    } catch (Throwable e) {
      // log the stack trace
      BluetoothLog.logDebug(e);
    }
    return null;
  }

  public static Object callOn(Object obj) {
    // A non-MethodCall argument throws ClassCastException.
    return ((MethodCall) obj).invoke();
  }
}
