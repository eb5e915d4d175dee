package com.huawei.hianalytics.util;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class IdHasher {
    /**
     * Encodes an id as the hex SHA-256 of its UTF-8 bytes, so a raw id (such as a serial number)
     * is not sent as it is. An empty id stays empty.
     */
    public static String sha256Hex(String id) {
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return HexCodec.byteArrayToHex(digest.digest(id.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
