/*
 * A final subclass of Glide's RequestOptions whose overrides only narrow return types, so option
 * chains stay typed as GlideRequestOptions. Each override calls the superclass and either casts
 * the result or, for lock, returns this. GlideRequestManager wraps any plain RequestOptions in
 * this type, so a manager's default options are held as this class.
 */
package cn.telneno.angus999.common.util;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * 扩展应用级Options,集合所有的类库集成与应用级Option
 */
public final class GlideRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {

    /**
     * Copies every option explicitly set in the argument onto this object. GlideRequestManager
     * calls it on a new instance to convert plain options.
     */
    @androidx.annotation.CheckResult
    @Override
    public  GlideRequestOptions apply(@androidx.annotation.NonNull com.bumptech.glide.request.BaseRequestOptions<?> options) {
        return (GlideRequestOptions) super.apply(options);
    }

    // ---------------------- Class inheritance overrides ---------------------- //
    @androidx.annotation.CheckResult
    @Override
    public  GlideRequestOptions clone() {
        // Returns an unlocked copy with the same options, which is the usual way to modify options
        // after lock.
        return (GlideRequestOptions) super.clone();
    }

    /**
     * After autoClone, each later modification is applied to a copy and that copy is returned,
     * leaving this instance unchanged.
     */
    @androidx.annotation.CheckResult
    @Override
    public  GlideRequestOptions autoClone() {
        return (GlideRequestOptions) super.autoClone();
    }

    @androidx.annotation.CheckResult
    @Override
    public  GlideRequestOptions decode(@androidx.annotation.NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    /**
     * Chooses what goes into Glide's disk cache; for example, DiskCacheStrategy.NONE stores
     * neither source nor decoded data.
     */
    @androidx.annotation.CheckResult
    @Override
    public  GlideRequestOptions diskCacheStrategy(@androidx.annotation.NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * Optional transformations apply only to resource types that have a registered transformation
     * and are skipped silently for other types.
     */
    @androidx.annotation.CheckResult
    @Override
    public  GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @androidx.annotation.CheckResult
    @Override
    public  GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @androidx.annotation.CheckResult
    @Override
    public  GlideRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }

    /**
     * Width and height are in pixels; Glide's Target.SIZE_ORIGINAL asks for the image's own size.
     */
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

    /**
     * Passing true bypasses the in-memory cache for both reads and writes; the disk cache is
     * controlled separately.
     */
    @androidx.annotation.CheckResult
    @Override
    public  GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @androidx.annotation.CheckResult
    @Override
    public  GlideRequestOptions transform(@androidx.annotation.NonNull com.bumptech.glide.load.Transformation<android.graphics.Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @androidx.annotation.CheckResult
    @Override
    public  GlideRequestOptions useAnimationPool(boolean isRequired) {
        return (GlideRequestOptions) super.useAnimationPool(isRequired);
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
    public  GlideRequestOptions lock() {
        // Once locked, further modifications of this object throw until a clone is taken.
        // Returning this keeps the call chainable.
        super.lock();
        return this;
    }
    // ---------------------- Options ---------------------- //
}
