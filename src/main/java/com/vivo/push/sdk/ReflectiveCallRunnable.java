/*
 * Wraps one reflective call as a Runnable so it can be queued and run later: run invokes the
 * method on the target with the stored arguments and logs any failure instead of throwing.
 */
package com.vivo.push.sdk;

import app.util.DebugConfig;

import java.lang.reflect.Method;

/**
 * 通过反射在目标对象上调用方法
 */
final class ReflectiveCallRunnable implements Runnable {
    final Method method;
    final Object[] args;
    final Object target;

    ReflectiveCallRunnable(CommandWorker outer, Method method, Object target, Object[] args) {
        this.method = method;
        this.target = target;
        this.args = args;
    }

    @Override
    public final void run() {
        try {
            // Exceptions thrown by the invoked method arrive wrapped in InvocationTargetException
            // and are caught and logged here too.
            this.method.invoke(this.target, this.args);
        } catch (Exception e) {
            DebugConfig.logException("CommandWorker", "reflect e: ", e);
        }
    }
}
