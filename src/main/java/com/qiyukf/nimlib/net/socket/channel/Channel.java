package com.qiyukf.nimlib.net.socket.channel;

/**
 * A connection of the long link.
 */
public interface Channel {

    /**
     * Whether the channel is connected and usable.
     */
    interface State {
        boolean isActive();
    }

    State state();

    /**
     * False once the channel has been closed.
     */
    boolean isOpen();
}
