package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/**
 * Image loading supplied by the host app.
 */
public interface UnicornImageLoader {
    /**
     * The image if it can be had at once, else null.
     */
    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
