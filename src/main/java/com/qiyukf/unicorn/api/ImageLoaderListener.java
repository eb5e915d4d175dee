package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/**
 * Result of an asynchronous UnicornImageLoader.loadImage call.
 */
public interface ImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable e);
}
