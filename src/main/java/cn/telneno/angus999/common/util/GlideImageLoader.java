/*
 * Adapts Glide to the UnicornImageLoader interface: loadImage decodes a URI into a Bitmap
 * asynchronously and hands the bitmap, or a failure, to the caller's listener. Requests are tied
 * to the application context rather than to any activity.
 */
package cn.telneno.angus999.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

public class GlideImageLoader implements UnicornImageLoader {

    /**
     * Holds the application context, so an activity passed to the constructor is not retained.
     */
    private Context appContext;

    public GlideImageLoader(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        return null;
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener loaderListener) {
        // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, which CustomTarget accepts in place
        // of a positive size. If either side is not positive, both are replaced, so 0 x 300 loads
        // the image at its own dimensions.
        if (width <= 0 || height <= 0) {
            width = Integer.MIN_VALUE;
            height = Integer.MIN_VALUE;
        }

        com.bumptech.glide.Glide.with(appContext)
                .asBitmap()
                .load(uri)
                .into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>(width, height) {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                        com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        // Success is reported here; a failed load is reported in onLoadFailed.
                        if (loaderListener != null) {
                            loaderListener.onLoadComplete(resource);
                        }
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        // do nothing.
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // The failure message carries the requested URI after "Image load failed:
                        // ". With a null listener the load still runs, but its result is dropped.
                        if (loaderListener != null) {
                            loaderListener.onLoadFailed(new Exception("Image load failed: " + uri));
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // do nothing.
                    }
                });
    }
}
