/*
 * Makes Glide's request manager hand out GlideRequestBuilder and keep its default options as
 * GlideRequestOptions. as() is the one place new builders are made. The asBitmap, asDrawable,
 * asGif and load overrides only cast what the superclass produced through it.
 */
package com.elvavel.app.base.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * A {@link RequestManager} that hands out {@link GlideRequestBuilder} instances and applies
 * {@link GlideRequestOptions}.
 */

public class GlideRequestManager extends RequestManager {
    /**
     * Takes the same arguments as RequestManager and adds no state of its own.
     */
    public GlideRequestManager(Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle,
                                  com.bumptech.glide.manager.RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // Options of another type are copied into a GlideRequestOptions before being applied.
    @Override
    protected void setRequestOptions(com.bumptech.glide.request.RequestOptions toApply) {
        // Wrapping non-matching options keeps the stored defaults of the app's own options type;
        // apply copies toApply's settings into the fresh object, leaving toApply itself untouched.
        if (toApply instanceof GlideRequestOptions) {
            super.setRequestOptions(toApply);
        } else {
            super.setRequestOptions(
                    new GlideRequestOptions().apply(toApply));
        }
    }

    /**
     * Because this returns a GlideRequestBuilder, the casts in asBitmap, asDrawable, asGif and the
     * load methods below succeed.
     */
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<ResourceType>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public GlideRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable> asGif() {
        return (GlideRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable>) super.asGif();
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Drawable model) {
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Integer resourceId) {
        return (GlideRequestBuilder<Drawable>) super.load(resourceId);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }

}
