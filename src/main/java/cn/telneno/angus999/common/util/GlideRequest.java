/*
 * Narrows Glide's RequestBuilder so that every chained option returns GlideRequest instead of the
 * base builder type, keeping the app's type through a fluent chain. Most overrides call the
 * superclass and cast its result; the cast holds because those calls return this builder or a
 * clone of it, and a clone keeps the runtime class. The load and listener overrides return this
 * directly. Instances come from GlideRequestManager.as, and loadResourceId gives a named entry
 * point for loading an Android resource id.
 */
package cn.telneno.angus999.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public class GlideRequest<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * The constructor is package-private, so code outside this package gets a GlideRequest only
     * through the request manager.
     */
    GlideRequest(@androidx.annotation.NonNull com.bumptech.glide.Glide glide,
                              @androidx.annotation.NonNull com.bumptech.glide.RequestManager requestManager,
                              @androidx.annotation.NonNull Class<TranscodeType> transcodeClass,
                              @androidx.annotation.NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Fixes the target size in pixels. For example, override(200, 100) decodes for a 200 by 100
     * target whatever view the result is loaded into.
     */
    @androidx.annotation.CheckResult
    @Override
    public  GlideRequest<TranscodeType> override(int width, int height) {
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }

    @androidx.annotation.CheckResult
    @Override
    public  GlideRequest<TranscodeType> optionalCenterCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
    }

    @androidx.annotation.CheckResult
    @Override
    public  GlideRequest<TranscodeType> optionalCenterInside() {
        return (GlideRequest<TranscodeType>) super.optionalCenterInside();
    }

    @androidx.annotation.CheckResult
    @Override
    public  GlideRequest<TranscodeType> optionalCircleCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
    }

    /**
     * Stores a typed Option; the generics force the value to match the option's type Y.
     */
    @androidx.annotation.CheckResult
    @Override
    public <Y> GlideRequest<TranscodeType> set(@androidx.annotation.NonNull com.bumptech.glide.load.Option<Y> option, @androidx.annotation.NonNull Y value) {
        return (GlideRequest<TranscodeType>) super.set(option, value);
    }

    @androidx.annotation.CheckResult
    @Override
    public  GlideRequest<TranscodeType> priority(@androidx.annotation.NonNull Priority priority) {
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }

    @androidx.annotation.CheckResult
    @Override
    public  GlideRequest<TranscodeType> signature(@androidx.annotation.NonNull com.bumptech.glide.load.Key transformation) {
        return (GlideRequest<TranscodeType>) super.signature(transformation);
    }

    /**
     * Scales the target size: 0.5f on a 400 by 300 target loads at 200 by 150. Glide rejects
     * values outside 0 to 1.
     */
    @androidx.annotation.CheckResult
    @Override
    public  GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @androidx.annotation.CheckResult
    @Override
    public  GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    @androidx.annotation.CheckResult
    @Override
    public  GlideRequest<TranscodeType> useAnimationPool(boolean isRequired) {
        return (GlideRequest<TranscodeType>) super.useAnimationPool(isRequired);
    }

    @androidx.annotation.CheckResult
    @Override
    public  GlideRequest<TranscodeType> transform(@androidx.annotation.NonNull com.bumptech.glide.load.Transformation<android.graphics.Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }

    /**
     * Sets the string model on this builder and returns the same instance rather than the
     * superclass result.
     */
    @androidx.annotation.CheckResult
    @Override
    public  GlideRequest<TranscodeType> load(@androidx.annotation.Nullable String url) {
        super.load(url);
        return this;
    }

    @androidx.annotation.CheckResult
    @Override
    public  GlideRequest<TranscodeType> load(@androidx.annotation.Nullable Object model) {
        super.load(model);
        return this;
    }

    @androidx.annotation.CheckResult
    @Override
    public  GlideRequest<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.downsample(strategy);
    }

    @androidx.annotation.CheckResult
    @Override
    public  GlideRequest<TranscodeType> decode(@androidx.annotation.NonNull Class<?> resourceClass) {
        return (GlideRequest<TranscodeType>) super.decode(resourceClass);
    }

    @androidx.annotation.CheckResult
    @Override
    public  GlideRequest<TranscodeType> diskCacheStrategy(@androidx.annotation.NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * Replaces any listeners set earlier with this one, then returns this builder.
     */
    @androidx.annotation.CheckResult
    @Override
    public  GlideRequest<TranscodeType> listener(@androidx.annotation.Nullable com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        super.listener(requestListener);
        return this;
    }

    /**
     * Merges another options object into this builder's options; values explicitly set in the
     * argument take precedence.
     */
    @androidx.annotation.CheckResult
    @Override
    public  GlideRequest<TranscodeType> apply(@androidx.annotation.NonNull com.bumptech.glide.request.BaseRequestOptions<?> options) {
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    /**
     * Copies the builder and its options, so the copy can be changed without affecting the
     * original.
     */
    @Override
    public  GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }

    /**
     * Goes through RequestBuilder's Integer overload, which treats the value as an Android
     * resource id; ImageHelper uses it for drawable resources.
     */
    public GlideRequest<TranscodeType> loadResourceId(Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }
}
