package com.qiyukf.nimlib.push.packet;

import com.qiyukf.nimlib.push.packet.codec.ByteBufferHolder;
import com.qiyukf.nimlib.push.packet.codec.ByteSink;

/**
 * The header of a link packet: service id, command id and serial id, written as one byte, one
 * byte and a two-byte short.
 */
public class Packet {

    private byte sid;

    private byte cid;

    private short serialId;

    public Packet() {
    }

    public Packet(byte sid, byte cid, short serialId) {
        this.sid = sid;
        this.cid = cid;
        this.serialId = serialId;
    }

    public byte getSid() {
        return sid;
    }

    public byte getCid() {
        return cid;
    }

    public short getSerialId() {
        return serialId;
    }

    public void writeTo(ByteSink sink) {
        sink.putByte(sid).putByte(cid).putShort(serialId);
    }

    public void readFrom(ByteBufferHolder holder) {
        sid = holder.getBuffer().get();
        cid = holder.getBuffer().get();
        serialId = holder.getBuffer().getShort();
    }
}
