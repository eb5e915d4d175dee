/*
 * Helpers for socket channels: one submits tasks to an event loop and swallows rejection by a
 * terminated loop, the other maps a channel's state to the exception a caller should report.
 */
package com.qiyukf.nimlib.net.socket;

import com.qiyukf.nimlib.log.core.writer.LogWriter;
import com.qiyukf.nimlib.net.socket.channel.Channel;
import com.qiyukf.nimlib.net.socket.loop.EventLoop;

import java.nio.channels.ClosedChannelException;
import java.nio.channels.NotYetConnectedException;
import java.util.concurrent.RejectedExecutionException;

public final class SocketUtils {
    /**
     * These shared instances are created once when the class loads and are returned by
     * resolveError instead of a new exception per call.
     */
    static final ClosedChannelException closedChannelException = new ClosedChannelException();
    static final NotYetConnectedException notConnectedException = new NotYetConnectedException();

    public static void executeSafely(EventLoop eventLoop, Runnable task) {
        try {
            eventLoop.execute(task);
        } catch (RejectedExecutionException e) {
            LogWriter.e("socket", "execute task in terminated event loog");
        }
    }

    /**
     * Returns the exception describing why the channel cannot be used, or null if it is active.
     */
    public static Exception resolveError(Channel channel) {
        if (!channel.state().isActive()) {
            if (channel.isOpen()) {
                return notConnectedException;
            } else {
                return closedChannelException;
            }
        } else {
            return null;
        }
    }
}
