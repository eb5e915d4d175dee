package com.qiyukf.nimlib.net.socket.loop;

import java.util.concurrent.Executor;

/**
 * The thread a channel's work runs on; execute throws RejectedExecutionException once the loop
 * has been shut down.
 */
public interface EventLoop extends Executor {
}
