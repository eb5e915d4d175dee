package com.huawei.hianalytics.util;

public class HexCodec {
    /**
     * Two lower-case hex digits per byte, in order; an empty array gives "".
     */
    public static String byteArrayToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte value : bytes) {
            builder.append(Character.forDigit((value >> 4) & 0xF, 16));
            builder.append(Character.forDigit(value & 0xF, 16));
        }
        return builder.toString();
    }
}
