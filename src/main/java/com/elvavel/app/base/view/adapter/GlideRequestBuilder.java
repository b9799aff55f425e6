package com.elvavel.app.base.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Narrows the return types of RequestBuilder methods to GlideRequestBuilder so that fluent chains
 * keep this type.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private, so only classes in this package, such as GlideRequestManager, can create
     * builders.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * These casts are unchecked for TranscodeType and test only the raw class at runtime. They
     * hold only if the superclass returns a GlideRequestBuilder; otherwise ClassCastException is
     * thrown.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> x0(com.bumptech.glide.s.g_2<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.x0(requestListener);
    }


    @Override
    public GlideRequestBuilder<TranscodeType> b(
            com.bumptech.glide.s.a<?> requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.b(requestOptions);
    }

    /**
     * Not an override. It wraps super.d() under its own name, and the same cast rule applies.
     */
    public GlideRequestBuilder<TranscodeType> asBitmapOptions() {
        return (GlideRequestBuilder<TranscodeType>) super.d();
    }

    /**
     * Likewise wraps super.e() under its own name.
     */
    public GlideRequestBuilder<TranscodeType> asDrawableOptions() {
        return (GlideRequestBuilder<TranscodeType>) super.e();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> m(Class<?> clazz) {
        return (GlideRequestBuilder<TranscodeType>) super.m(clazz);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> n(com.bumptech.glide.load.o.j_2 strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.n(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> o(com.bumptech.glide.load.q.d.m_2 strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.o(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> p(int id) {
        return (GlideRequestBuilder<TranscodeType>) super.p(id);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> q(int id) {
        return (GlideRequestBuilder<TranscodeType>) super.q(id);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> K0(com.bumptech.glide.s.g_2<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.K0(requestListener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> L0(
            Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.L0(drawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> M0(
            Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.M0(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> N0(
            Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.N0(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> O0(
            String string) {
        return (GlideRequestBuilder<TranscodeType>) super.O0(string);
    }

    /**
     * Returns this after super.Z() rather than the superclass's result.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> Z() {
        super.Z();
        return (GlideRequestBuilder<TranscodeType>) this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a0() {
        return (GlideRequestBuilder<TranscodeType>) super.a0();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> b0() {
        return (GlideRequestBuilder<TranscodeType>) super.b0();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> c0() {
        return (GlideRequestBuilder<TranscodeType>) super.c0();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> f0(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.f0(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> g0(int value) {
        return (GlideRequestBuilder<TranscodeType>) super.g0(value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> h0(com.bumptech.glide.h_2 priority) {
        return (GlideRequestBuilder<TranscodeType>) super.h0(priority);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> n0(com.bumptech.glide.load.i_2<Y> option, Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.n0(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> o0(com.bumptech.glide.load.g_2 key) {
        return (GlideRequestBuilder<TranscodeType>) super.o0(key);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> p0(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.p0(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> q0(boolean skipMemoryCache) {
        return (GlideRequestBuilder<TranscodeType>) super.q0(skipMemoryCache);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> r0(com.bumptech.glide.load.n_2<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.r0(transformation);
    }

    /**
     * Left deprecated. The varargs array goes to super.v0 unchanged, and generic varargs can raise
     * unchecked warnings at call sites.
     */
    @Deprecated
    public GlideRequestBuilder<TranscodeType> transforms(com.bumptech.glide.load.n_2<Bitmap>... transformations) {
        return (GlideRequestBuilder<TranscodeType>) super.v0(transformations);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> w0(boolean isRequired) {
        return (GlideRequestBuilder<TranscodeType>) super.w0(isRequired);
    }
}
