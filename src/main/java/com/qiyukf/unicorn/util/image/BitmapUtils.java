package com.qiyukf.unicorn.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.qiyukf.unicorn.Unicorn2;
import com.qiyukf.unicorn.util.ScreenUtils;

/**
 * Decodes pictures for full-screen display.
 */
public final class BitmapUtils {

    /**
     * The picture at the path, scaled down by powers of two to about the screen's size and turned
     * by the rotation (degrees); null if it cannot be decoded.
     */
    public static Bitmap decodeSampled(String path, int rotation) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= ScreenUtils.getScreenWidth()
                && options.outHeight / (sampleSize * 2) >= ScreenUtils.getScreenHeight()) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || rotation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap loadResourceBitmap(int resId) {
        return BitmapFactory.decodeResource(Unicorn2.getContext().getResources(), resId);
    }
}
