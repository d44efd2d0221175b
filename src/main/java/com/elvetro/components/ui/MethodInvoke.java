/*
 * Reflection helper that calls a public method by name on an object, passes the given arguments
 * and returns that method's result.
 */
package com.elvetro.components.ui;

import java.lang.reflect.Method;

/**
 * This component called MethodInvoke.
 * It makes the call of
 * invoke of methods, and provides passing parameters to them.
 */

public class MethodInvoke {
  public MethodInvoke() {
  }

/**
 * @param Object t The object in which you want to run the invoke method
 * @param Object parametrs[] Parameters for transferring to invoke method
 * @param String method The method name
 * @param Class partypes[] Parameter types
 * @return Object
 */

  public static Object execMethod(Object t, Object[] parametrs, String method, Class[] partypes)
      throws Exception {
    Class c = t.getClass();
    // The lookup uses the runtime class of t, so a null t fails here, and getMethod finds only
    // public methods, inherited ones included.
    Method m = c.getMethod(method, partypes);
    return m.invoke(t, parametrs);

  }
}
