/*
 * Keeps one SessionInfo reference in an instance shared through InstanceHolder.
 */
package com.qiyukf.nimlib.search;

import com.qiyukf.nimlib.session.SessionInfo;

/**
 * 持有 {@link com.qiyukf.nimlib.session.SessionInfo} 实例
 */
public final class SessionState {

    private SessionInfo session;

    /**
     * session是否存在
     */
    public final boolean hasSession() {
        return session != null;
    }

    /**
     * 单例，线程安全
     */
    public static final class InstanceHolder {

        /**
         * Built when InstanceHolder is first initialized; the JVM runs that once, so every caller
         * shares this object.
         */
        public final static SessionState instance = new SessionState();

    }
}
