/*
 * Builds signed short, int and long values from raw byte arrays in little- or big-endian order.
 * Each read method orders the bytes from most to least significant, then hands them to the
 * matching compose method, which joins them with shifts and masks.
 */
package io.openinstall.sdk;

import java.nio.ByteOrder;

public class ByteUtils {

    /**
     * Each byte is masked with 0xFF to stop sign extension. Without the mask, a byte of 0x80 would
     * widen to 0xFFFFFF80 and overwrite the higher bytes.
     */
    public static int composeInt(byte b3, byte b2, byte b1, byte b0) {
        return (b3 & 0xFF) << 24 |
                (b2 & 0xFF) << 16 |
                (b1 & 0xFF) << 8 |
                (b0 & 0xFF);
    }

    /**
     * Any order other than LITTLE_ENDIAN is read as big-endian. Bytes 01 00 00 00 give 1
     * little-endian and 16777216 big-endian. offset + 3 must lie inside the array.
     */
    public static int readInt(byte[] data, int offset, ByteOrder order) {
        byte b3, b2, b1, b0;
        if (order == ByteOrder.LITTLE_ENDIAN) {
            b3 = data[offset + 3];
            b2 = data[offset + 2];
            b1 = data[offset + 1];
            b0 = data[offset + 0];
        } else {
            b3 = data[offset + 0];
            b2 = data[offset + 1];
            b1 = data[offset + 2];
            b0 = data[offset + 3];
        }
        return composeInt(b3, b2, b1, b0);
    }

    public static long composeLong(byte b7, byte b6, byte b5, byte b4, byte b3, byte b2, byte b1, byte b0) {
        // Each half is masked with 0xffffffffL because widening a negative int would otherwise set
        // all upper 32 bits.
        return ((long) composeInt(b7, b6, b5, b4) & 0xffffffffL) << 32 |
                (long) composeInt(b3, b2, b1, b0) & 0xffffffffL;
    }

    public static short composeShort(byte b1, byte b0) {
        return (short) ((b1 << 8) | (b0 & 0xFF));
    }

    public static long readLong(byte[] data, int offset, ByteOrder order) {
        byte b7, b6, b5, b4, b3, b2, b1, b0;
        if (order == ByteOrder.LITTLE_ENDIAN) {
            b7 = data[offset + 7];
            b6 = data[offset + 6];
            b5 = data[offset + 5];
            b4 = data[offset + 4];
            b3 = data[offset + 3];
            b2 = data[offset + 2];
            b1 = data[offset + 1];
            b0 = data[offset + 0];
        } else {
            b7 = data[offset + 0];
            b6 = data[offset + 1];
            b5 = data[offset + 2];
            b4 = data[offset + 3];
            b3 = data[offset + 4];
            b2 = data[offset + 5];
            b1 = data[offset + 6];
            b0 = data[offset + 7];
        }
        return composeLong(b7, b6, b5, b4, b3, b2, b1, b0);
    }

    public static short readShort(byte[] data, int offset, ByteOrder order) {
        byte b1, b0;
        if (order == ByteOrder.LITTLE_ENDIAN) {
            b1 = data[offset + 1];
            b0 = data[offset + 0];
        } else {
            b1 = data[offset + 0];
            b0 = data[offset + 1];
        }
        return composeShort(b1, b0);
    }
}
