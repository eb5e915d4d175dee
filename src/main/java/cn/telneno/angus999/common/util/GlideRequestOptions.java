package cn.telneno.angus999.common.util;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * 扩展应用级Options,集合所有的类库集成与应用级Option
 */
public final class GlideRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {

    /**
     * Overrides here only narrow the return type to GlideRequestOptions; each cast holds only
     * while the superclass returns an instance of this class.
     */
    @androidx.annotation.CheckResult
    @Override
    public  GlideRequestOptions apply(@androidx.annotation.NonNull com.bumptech.glide.request.BaseRequestOptions<?> options) {
        // GlideRequestManager uses this to copy plain RequestOptions into an instance of this
        // class.
        return (GlideRequestOptions) super.apply(options);
    }

    // ---------------------- Class inheritance overrides ---------------------- //
    @androidx.annotation.CheckResult
    @Override
    public  GlideRequestOptions clone() {
        // Relies on super.clone() keeping the runtime class, so the copy stays a
        // GlideRequestOptions.
        return (GlideRequestOptions) super.clone();
    }

    @androidx.annotation.CheckResult
    @Override
    public  GlideRequestOptions OooO0O0() {
        return (GlideRequestOptions) super.OooO0O0();
    }

    @androidx.annotation.CheckResult
    @Override
    public  GlideRequestOptions decode(@androidx.annotation.NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @androidx.annotation.CheckResult
    @Override
    public  GlideRequestOptions diskCacheStrategy(@androidx.annotation.NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @androidx.annotation.CheckResult
    @Override
    public  GlideRequestOptions Oooo0O0() {
        return (GlideRequestOptions) super.Oooo0O0();
    }

    @androidx.annotation.CheckResult
    @Override
    public  GlideRequestOptions Oooo0OO() {
        return (GlideRequestOptions) super.Oooo0OO();
    }

    @androidx.annotation.CheckResult
    @Override
    public  GlideRequestOptions Oooo0o0() {
        return (GlideRequestOptions) super.Oooo0o0();
    }

    @androidx.annotation.CheckResult
    @Override
    public  GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    @androidx.annotation.CheckResult
    @Override
    public  GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @androidx.annotation.CheckResult
    @Override
    public  GlideRequestOptions signature(@androidx.annotation.NonNull com.bumptech.glide.load.Key transformation) {
        return (GlideRequestOptions) super.signature(transformation);
    }

    @androidx.annotation.CheckResult
    @Override
    public  GlideRequestOptions priority(@androidx.annotation.NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @androidx.annotation.CheckResult
    @Override
    public  GlideRequestOptions downsample(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @androidx.annotation.CheckResult
    @Override
    public  GlideRequestOptions OoooOOO(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.OoooOOO(skipMemoryCache);
    }

    @androidx.annotation.CheckResult
    @Override
    public  GlideRequestOptions OoooOOo(@androidx.annotation.NonNull com.bumptech.glide.load.Transformation<android.graphics.Bitmap> transformation) {
        return (GlideRequestOptions) super.OoooOOo(transformation);
    }

    @androidx.annotation.CheckResult
    @Override
    public  GlideRequestOptions Ooooo00(boolean isRequired) {
        return (GlideRequestOptions) super.Ooooo00(isRequired);
    }

    @androidx.annotation.CheckResult
    @Override
    public <Y> GlideRequestOptions set(@androidx.annotation.NonNull com.bumptech.glide.load.Option<Y> option, @androidx.annotation.NonNull Y value) {
        return (GlideRequestOptions) super.set(option, value);
    }
    // ---------------------- Class inheritance overrides ---------------------- //


    // ---------------------- Options ---------------------- //
    @androidx.annotation.CheckResult
    @Override
    public  GlideRequestOptions Oooo0() {
        // Unlike the other overrides, this returns this and ignores the superclass result, so the
        // options are changed in place.
        super.Oooo0();
        return this;
    }
    // ---------------------- Options ---------------------- //
}
