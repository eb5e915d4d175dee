// Stand-in for the Baidu location SDK's native record encoder (libBaiduLocSDK, not to be had): encodes a record as URL-safe Base64 of its UTF-8 bytes.
package com.baidu.location;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

class Jni {
    static String encode(String record) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(record.getBytes(StandardCharsets.UTF_8));
    }
}
