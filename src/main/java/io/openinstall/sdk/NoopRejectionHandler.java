/*
 * Discards tasks the pool rejects, without running them or throwing, so the submitter gets no sign
 * that the task was lost.
 */
package io.openinstall.sdk;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

class NoopRejectionHandler implements RejectedExecutionHandler {
    NoopRejectionHandler(AppComponents components) {
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {

    }
}
