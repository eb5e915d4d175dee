/*
 * Holds connect and request timeouts fixed at 30 * 1000 with getters only, shared through
 * InstanceHolder.INSTANCE, which Java creates on first access.
 */
package com.qiyukf.nimlib;

/**
 * 超时时间设置
 */
public final class TimeoutConfig {

    private int connectTimeout = 30 * 1000;

    private int requestTimeout = 30 * 1000;

    static final class InstanceHolder {
        public static final TimeoutConfig INSTANCE = new TimeoutConfig();
    }

    public final int getConnectTimeout() {
        return connectTimeout;
    }

    public final int getRequestTimeout() {
        return requestTimeout;
    }

}
