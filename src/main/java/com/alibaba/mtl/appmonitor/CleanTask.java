/*
 * Periodically purges expired entries from StatRepo: init schedules one run under message code 5
 * after timeoutMs, and each run schedules the next with the same code and delay, so the cycle
 * continues until destroy removes the pending messages.
 */
package com.alibaba.mtl.appmonitor;

import app.analytics.util.AppMonitorExecutor;
import app.analytics.util.DebugLog;

/*
 * 清理超时的事件
 */
class CleanTask implements Runnable{
	private static CleanTask instance = null;
    private static boolean initialized = false;
    
    /**
     * Five minutes, 300000 ms, between purges.
     */
    private static long timeoutMs = 5 * 60 * 1000;
    private CleanTask() {
    }
    static void destroy() {
        AppMonitorExecutor.getInstance().removeMessages(5);
        initialized = false;
        instance = null;
    }
    static void init() {
        // The flag keeps repeated init calls to a single cycle; destroy clears it so init can
        // start a new one.
        if (!initialized) {
        	DebugLog.debug("CleanTask", "init TimeoutEventManager");
            instance = new CleanTask();
            AppMonitorExecutor.getInstance().sendDelayed(5, instance, timeoutMs);
            initialized = true;
        }
    }

	@Override
	public void run() {
		DebugLog.debug("CleanTask", "clean TimeoutEvent");

		StatRepo.getInstance().removeExpired();
		//再次发送删除超期消息
        AppMonitorExecutor.getInstance().sendDelayed(5, instance, timeoutMs);
	}

}
