package com.qiyukf.nimlib.push.packet.codec;

import java.nio.ByteBuffer;

/**
 * Bytes received for a packet, read from their current position.
 */
public class ByteBufferHolder {

    private final ByteBuffer buffer;

    public ByteBufferHolder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }
}
