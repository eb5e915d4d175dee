/*
 * Rejection handler that drops rejected tasks without throwing, so a full or shut-down pool loses
 * them with no error to the caller.
 */
package io.openinstall.sdk;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

class SilentRejectHandler implements RejectedExecutionHandler {

    SilentRejectHandler(AppComponents core) {
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        // do nothing
    }

}
