package com.qiyukf.uikit;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * Loads pictures for the SDK's views through the image loader the host gave to Unicorn.config.
 * Without one, nothing is loaded.
 */
public final class ImageLoadUtils {

    public static void loadImage(String uri, final ImageView imageView) {
        UnicornImageLoader loader = Unicorn.getImageLoader();
        if (loader == null) {
            return;
        }
        loader.loadImage(uri, imageView.getWidth(), imageView.getHeight(), new ImageLoaderListener() {
            @Override
            public void onLoadComplete(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(Throwable e) {
            }
        });
    }
}
