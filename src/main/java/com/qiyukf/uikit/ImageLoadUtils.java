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
        loadImage(uri, imageView, imageView.getWidth(), imageView.getHeight());
    }

    public static void loadImage(String uri, final ImageView imageView, int width, int height) {
        loadImage(uri, width, height, new ImageLoaderListener() {
            @Override
            public void onLoadComplete(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(Throwable e) {
            }
        });
    }

    /**
     * Loads at the picture's own size; the listener hears the result.
     */
    public static void loadImage(String uri, ImageLoaderListener listener) {
        loadImage(uri, 0, 0, listener);
    }

    /**
     * The picture if the loader can give it at once (e.g. from its cache or a local file), else
     * null.
     */
    public static Bitmap loadBitmap(String uri, int width, int height) {
        UnicornImageLoader loader = Unicorn.getImageLoader();
        return loader == null ? null : loader.loadImageSync(uri, width, height);
    }

    private static void loadImage(String uri, int width, int height, ImageLoaderListener listener) {
        UnicornImageLoader loader = Unicorn.getImageLoader();
        if (loader == null) {
            return;
        }
        loader.loadImage(uri, width, height, listener);
    }
}
