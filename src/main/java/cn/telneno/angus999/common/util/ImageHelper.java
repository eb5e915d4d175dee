/*
 * Loads a drawable resource id into an ImageView through Glide.
 */
package cn.telneno.angus999.common.util;

import android.content.Context;
import android.widget.ImageView;

public class ImageHelper {
    /**
     * 加载资源图片
     */
    public static void loadResource(Context context, int resId, ImageView targetView) {
        // Builds the load as a GIF request, and Glide's disk cache is neither read nor written for
        // it.
        GlideHelper.getGlide(context).asDrawableRequest()
                .loadResourceId(resId)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .into(targetView);
    }
}
