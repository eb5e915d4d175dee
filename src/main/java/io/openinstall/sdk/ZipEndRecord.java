/*
 * Holds the fields of a zip end-of-central-directory record as parsed by ApkChannelWriter, and
 * encode writes them back in the same little-endian layout: 22 fixed bytes followed by the
 * comment.
 */
package io.openinstall.sdk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ZipEndRecord implements Cloneable {

    private static final byte[] EMPTY_BYTES = new byte[0];

    public long eocdOffset;
    public int diskNumber;
    public int startDisk;
    public int entriesOnDisk;
    public int totalEntries;
    public long centralDirSize;
    public long centralDirOffset;
    public byte[] comment = EMPTY_BYTES;

    public int getSize() {
        return 22 + comment.length;
    }

    /**
     * Writes the given central directory offset, not the stored field. The fields were read as
     * unsigned, so the narrowing casts restore the original bits.
     */
    public ByteBuffer encode(long centralDirOffset) {
        ByteBuffer out = ByteBuffer.allocate(getSize());
        out.order(ByteOrder.LITTLE_ENDIAN);
        out.putInt(101010256); // zip结束记录标识 PK\5\6
        out.putShort((short) diskNumber);
        out.putShort((short) startDisk);
        out.putShort((short) entriesOnDisk);
        out.putShort((short) totalEntries);
        out.putInt((int) centralDirSize);
        out.putInt((int) centralDirOffset);
        out.putShort((short) comment.length);
        out.put(comment);
        out.flip();
        return out;
    }

    /**
     * Null or empty input maps to the shared empty array.
     */
    public void setComment(byte[] bytes) {
        comment = (bytes == null || bytes.length == 0) ? EMPTY_BYTES : bytes;
    }

    /**
     * Shallow copy: the comment array is shared with the original.
     */
    public ZipEndRecord copy() {
        try {
            return (ZipEndRecord) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
