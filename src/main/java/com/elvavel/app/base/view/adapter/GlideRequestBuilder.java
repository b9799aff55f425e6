/*
 * Narrows Glide's RequestBuilder so every chained option call returns this app's builder type
 * instead of the base class. Each override calls the superclass method and casts its result back,
 * which keeps GlideRequestBuilder available through a whole chain such as
 * load(url).centerCrop().placeholder(id). GlideRequestManager.as is where these builders are
 * created, and Glide, not this class, stores and applies the options.
 */
package com.elvavel.app.base.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private, so code outside this package gets builders only through a request manager
     * such as GlideRequestManager.as.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Adds a listener alongside any already set, whereas listener replaces all previously added
     * ones.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> addListener(com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.addListener(requestListener);
    }


    /**
     * The casts in this class hold only while the superclass returns this builder or a clone of
     * it, whose runtime class is still GlideRequestBuilder; a superclass method that built some
     * other RequestBuilder would raise ClassCastException here.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> apply(
            com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> centerCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> centerInside() {
        return (GlideRequestBuilder<TranscodeType>) super.centerInside();
    }

    /**
     * Returns a separate copy, so options changed on it later do not alter this builder.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> decode(Class<?> clazz) {
        return (GlideRequestBuilder<TranscodeType>) super.decode(clazz);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    /**
     * Takes a drawable resource id shown when the load fails; fallback below is used instead when
     * the model is null.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> error(int id) {
        return (GlideRequestBuilder<TranscodeType>) super.error(id);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> fallback(int id) {
        return (GlideRequestBuilder<TranscodeType>) super.fallback(id);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> listener(com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(
            Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.load(drawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(
            Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    /**
     * Java picks the Drawable, Integer or String overload when the argument has that static type,
     * and this one for anything else, such as a Uri or File.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> load(
            Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(
            String string) {
        return (GlideRequestBuilder<TranscodeType>) super.load(string);
    }

    /**
     * Returns this after super.lock() rather than the superclass's result.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> lock() {
        super.lock();
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    /**
     * The optional variants apply the crop only to resource types that have a matching
     * transformation and skip the others instead of failing.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    /**
     * Sizes are in pixels: override(200, 200) requests a 200 by 200 image instead of measuring the
     * target view.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> placeholder(int value) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> priority(com.bumptech.glide.Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> set(com.bumptech.glide.load.Option<Y> option, Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.set(option, value);
    }

    /**
     * The key is folded into the cache key, so changing it, for example to a file's modified time,
     * makes Glide load again instead of reusing a cached result.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> signature(com.bumptech.glide.load.Key key) {
        return (GlideRequestBuilder<TranscodeType>) super.signature(key);
    }

    /**
     * Scales the target size by a value from 0 to 1, and Glide rejects values outside that range.
     * With 0.5 and a 400 by 300 view, the image is requested at 200 by 150.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    /**
     * Left deprecated. The varargs array goes to super.transforms unchanged, and generic varargs can raise
     * unchecked warnings at call sites.
     */
    @Deprecated
    public GlideRequestBuilder<TranscodeType> transforms(com.bumptech.glide.load.Transformation<Bitmap>... transformations) {
        return (GlideRequestBuilder<TranscodeType>) super.transforms(transformations);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean isRequired) {
        return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(isRequired);
    }
}
