/*
 * Extends Glide's RequestManager so that the requests it builds are GlideRequest instances and its
 * default options are GlideRequestOptions. Overriding as() is what makes the casts in asBitmap and
 * asDrawableRequest hold, because the base manager builds those requests through as().
 */
package cn.telneno.angus999.common.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 扩展应用级RequestManager,对返回RequestManager等方法进行处理
 */
public class GlideRequestManager extends com.bumptech.glide.RequestManager {

    public GlideRequestManager(@androidx.annotation.NonNull com.bumptech.glide.Glide glide,
                         @androidx.annotation.NonNull com.bumptech.glide.manager.Lifecycle lifecycle,
                         @androidx.annotation.NonNull com.bumptech.glide.manager.RequestManagerTreeNode treeNode,
                         @androidx.annotation.NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * A plain RequestOptions is copied into a fresh GlideRequestOptions, so the stored options
     * always have the app's subtype. An instance that is already of that type is stored as given.
     */
    @Override
    protected void setRequestOptions(@androidx.annotation.NonNull com.bumptech.glide.request.RequestOptions requestOptions) {
        if (requestOptions instanceof GlideRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideRequestOptions().apply(requestOptions));
        }
    }

    @androidx.annotation.NonNull
    @androidx.annotation.CheckResult
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(@androidx.annotation.NonNull Class<ResourceType> resourceClass) {
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @androidx.annotation.NonNull
    @androidx.annotation.CheckResult
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    /**
     * Builds a GIF request whose result type is GifDrawable, the same as asGif.
     */
    @androidx.annotation.NonNull
    @androidx.annotation.CheckResult
    public GlideRequest<com.bumptech.glide.load.resource.gif.GifDrawable> asDrawableRequest() {
        return (GlideRequest<com.bumptech.glide.load.resource.gif.GifDrawable>) super.asGif();
    }
}
