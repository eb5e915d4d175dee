/*
 * Encodes a bitmap as PNG bytes in memory and recycles it afterwards when asked. PNG is lossless,
 * so the quality value of 100 has no effect.
 */
package cn.telneno.angus999.common.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap actions
 */
public class BitmapUtils {

    public static byte[] compressToPng(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens only after compress, so the pixels stay readable while they are
        // encoded.
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
