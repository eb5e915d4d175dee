package com.vivo.push.sdk;

import app.util.DebugConfig;

import java.lang.reflect.Method;

/**
 * 通过反射在目标对象上调用方法
 */
final class OooO0OO_2 implements Runnable {
    /**
     * Holds a method, its receiver and arguments so the call can run later on any thread.
     */
    final Method OooO0O0;
    final Object[] OooO0Oo;
    final Object OooO0OO;

    OooO0OO_2(CommandWorker outer, Method method, Object target, Object[] args) {
        this.OooO0O0 = method;
        this.OooO0OO = target;
        this.OooO0Oo = args;
    }

    /**
     * Reflection failures, including exceptions thrown by the target method, are logged and
     * dropped, so run never throws.
     */
    @Override
    public final void run() {
        try {
            this.OooO0O0.invoke(this.OooO0OO, this.OooO0Oo);
        } catch (Exception e) {
            DebugConfig.logException("CommandWorker", "reflect e: ", e);
        }
    }
}
