/*
 * Receives the outcome of an image load: a bitmap or a failure.
 */
package com.qiyukf.basemodule.interfaces;

import android.graphics.Bitmap;

public interface VideoImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable throwable);
}
