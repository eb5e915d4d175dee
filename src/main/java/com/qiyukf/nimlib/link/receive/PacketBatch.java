package com.qiyukf.nimlib.link.receive;

import com.qiyukf.nimlib.push.packet.Packet;
import com.qiyukf.nimlib.push.packet.codec.ByteBufferHolder;

/**
 * Packets received on the link.
 */
public final class PacketBatch {

    /**
     * One received packet: its header, its body (null when it has none) and its flags.
     */
    public static final class PacketSource {
        public final Packet header;
        public final ByteBufferHolder body;
        public final int flags;

        public PacketSource(Packet header, ByteBufferHolder body, int flags) {
            this.header = header;
            this.body = body;
            this.flags = flags;
        }
    }
}
