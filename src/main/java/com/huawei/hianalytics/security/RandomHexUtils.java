/*
 * Builds hex strings from SecureRandom bytes and turns hex text back into bytes. Encoding is
 * handed to HexCodec, while decoding is done here digit by digit. Two methods return fixed hex
 * literals. All members are stateless statics, so calls need no order.
 */
package com.huawei.hianalytics.security;

import android.text.TextUtils;

import com.huawei.hianalytics.util.HexCodec;

import java.security.SecureRandom;
import java.util.Locale;

public abstract class RandomHexUtils {

    /**
     * Gives a digit's position in the uppercase table, 0 to 15; any other char yields indexOf's
     * -1.
     */
    private static byte hexValue(char c) {
        String str = "0123456789ABCDEF";
        return (byte) str.indexOf(c);
    }

    /**
     * Fills 16 bytes from a fresh SecureRandom, then encodes them through bytesToHex.
     */
    public static String generateRandomHex16() {
        SecureRandom secureRandom = new SecureRandom();
        byte[] bArr = new byte[16];

        secureRandom.nextBytes(bArr);
        return bytesToHex(bArr);
    }

    public static String bytesToHex(byte[] bArr) {
        return HexCodec.byteArrayToHex(bArr);
    }

    public static byte[] hexToBytes(String str) {
        if (TextUtils.isEmpty(str)) {
            return new byte[0];
        }
        // Uppercasing first lets lowercase digits match the table: "a1" becomes "A1", giving 10<<4
        // | 1 = 0xA1.
        String upperCase = str.toUpperCase(Locale.ENGLISH);
        // Integer division means an odd-length string drops its last character.
        int length = upperCase.length() / 2;
        char[] charArray = upperCase.toCharArray();
        byte[] bArr = new byte[length];
        for (int i = 0; i < length; i++) {
            int i2 = i * 2;
            bArr[i] = (byte) (hexValue(charArray[i2]) << 4 | hexValue(charArray[i2 + 1]));
        }
        return bArr;
    }

    public static String getDefaultHexString() {
        return "a8cb572c8030b2df5c2b622608bea02b0c3e5d4dff3f72c9e3204049a45c0760cd3604af8d57f0e0c693cc";
    }

    /**
     * Same path as generateRandomHex16, but with 128 random bytes.
     */
    public static String generateRandomHex128() {
        SecureRandom secureRandom = new SecureRandom();
        byte[] bArr = new byte[128];

        secureRandom.nextBytes(bArr);
        return bytesToHex(bArr);
    }

    public static String getPublicKeyHex() {
        return "49cb4254efce57d5861aedca86e5baf1205b09cd7f742b38065559f0f70676754915acca5ad6eeaa0d68dfd5143d0a50faedb6cda3b13852705c881ba5b587ecbbb4467cbed08b6754a3f424d90c66fd3b82d48bd5c132b88ff36da668f5adc286ec8317166c70110203010001";
    }
}
