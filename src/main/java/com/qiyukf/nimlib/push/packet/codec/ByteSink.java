package com.qiyukf.nimlib.push.packet.codec;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * A growable byte buffer that packets are written into.
 */
public class ByteSink {

    private byte[] bytes = new byte[64];

    private int size;

    public ByteSink putByte(byte b) {
        ensure(1);
        bytes[size++] = b;
        return this;
    }

    public ByteSink putShort(short s) {
        putByte((byte) (s >> 8));
        return putByte((byte) s);
    }

    public ByteSink putInt(int i) {
        putShort((short) (i >> 16));
        return putShort((short) i);
    }

    public ByteSink put(byte[] data) {
        ensure(data.length);
        System.arraycopy(data, 0, bytes, size, data.length);
        size += data.length;
        return this;
    }

    /**
     * The bytes written so far: a buffer over the sink's array at offset 0, position 0, limit the
     * number of bytes.
     */
    public ByteBuffer toByteBuffer() {
        return ByteBuffer.wrap(bytes, 0, size);
    }

    private void ensure(int more) {
        if (size + more > bytes.length) {
            bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, size + more));
        }
    }
}
