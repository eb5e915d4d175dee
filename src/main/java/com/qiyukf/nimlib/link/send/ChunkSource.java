package com.qiyukf.nimlib.link.send;

import com.qiyukf.nimlib.push.packet.Packet;
import com.qiyukf.nimlib.push.packet.codec.ByteSink;

/**
 * A packet to be sent: header, body (null when it has none) and flags. Packing the body may
 * fail.
 */
public interface ChunkSource {

    Packet getHeader();

    ByteSink getBody() throws Exception;

    int getFlags();
}
