package com.alibaba.mtl.appmonitor.exception;

import app.analytics.util.DebugLog;

/**
 * Logs an exception the monitor caught and goes on.
 */
public class ExceptionLogger {

	public static void log(Throwable e) {
		DebugLog.warnWithException("AppMonitor", "caught", e);
	}
}
