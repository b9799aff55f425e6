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
     * Passes all four arguments to RequestManager unchanged.
     */
    public GlideRequestManager(Glide glide, com.bumptech.glide.manager.l_2 lifecycle,
                                  com.bumptech.glide.manager.p_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // Options of another type are copied into a GlideRequestOptions before being applied.
    @Override
    protected void A(com.bumptech.glide.s.h_2 toApply) {
        // Options that are already GlideRequestOptions are applied as they are, without a copy.
        if (toApply instanceof GlideRequestOptions) {
            super.A(toApply);
        } else {
            super.A(
                    new GlideRequestOptions().b(toApply));
        }
    }

    /**
     * Creates the subtype directly, so every builder from this method is a GlideRequestBuilder
     * bound to this manager.
     */
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> f(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<ResourceType>(f, this, resourceClass, g);
    }

    /**
     * These casts hold only if the superclass returns a GlideRequestBuilder; otherwise
     * ClassCastException is thrown.
     */
    @Override
    public GlideRequestBuilder<Bitmap> g() {
        return (GlideRequestBuilder<Bitmap>) super.g();
    }

    @Override
    public GlideRequestBuilder<Drawable> j() {
        return (GlideRequestBuilder<Drawable>) super.j();
    }

    @Override
    public GlideRequestBuilder<com.bumptech.glide.load.q.h.c> o() {
        return (GlideRequestBuilder<com.bumptech.glide.load.q.h.c>) super.o();
    }

    /**
     * Not an override. It passes the Drawable model to super.t, and the same cast rule applies.
     */
    public GlideRequestBuilder<Drawable> loadDrawable(Drawable model) {
        return (GlideRequestBuilder<Drawable>) super.t(model);
    }

    @Override
    public GlideRequestBuilder<Drawable> u(Integer resourceId) {
        return (GlideRequestBuilder<Drawable>) super.u(resourceId);
    }

    @Override
    public GlideRequestBuilder<Drawable> v(String string) {
        return (GlideRequestBuilder<Drawable>) super.v(string);
    }

}
