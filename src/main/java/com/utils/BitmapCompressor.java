/*
 * Encodes a Bitmap into an in-memory byte array in the requested format, and a null bitmap gives
 * null.
 */
package com.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/*
* 把bitmap(map) 转bytes
* */
public class BitmapCompressor {
    public static byte[] compressToBytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the highest setting, and lossless formats such as PNG ignore the value.
        bitmap.compress(format, 100, baos);
        return baos.toByteArray();
    }
}
