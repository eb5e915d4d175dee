package com.qiyukf.unicorn.util.image;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Picture file facts.
 */
public final class ImageUtils {

    /**
     * The clockwise turn (0, 90, 180 or 270 degrees) the picture's EXIF data asks for; 0 when it
     * has none or cannot be read.
     */
    public static int getRotation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
