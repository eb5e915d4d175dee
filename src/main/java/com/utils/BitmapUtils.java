/*
 * A thin entry point that hands bitmap-to-bytes conversion to BitmapCompressor, keeping its
 * null-in, null-out rule.
 */
package com.utils;

import android.graphics.Bitmap;

/*
* 图片和二进制文件byte转换
* */
public class BitmapUtils {
    public static byte[] toBytes(Bitmap bitmap, Bitmap.CompressFormat format){
        return BitmapCompressor.compressToBytes(bitmap,format);
    }
}
