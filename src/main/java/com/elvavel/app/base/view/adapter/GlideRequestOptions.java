package com.elvavel.app.base.view.adapter;

import android.graphics.Bitmap;

/**
 * Each override redeclares a superclass method with this return type. Chained calls then keep
 * yielding GlideRequestOptions without casts at the call site.
 */
public final class GlideRequestOptions extends com.bumptech.glide.s.h_2
  implements Cloneable{

  /**
   * Each cast below holds only when the superclass result is a GlideRequestOptions. Any other type
   * throws ClassCastException.
   */
  @Override
  public GlideRequestOptions b(com.bumptech.glide.s.a<?> o) {
    return (GlideRequestOptions) super.b(o);
  }

  @Override
  public GlideRequestOptions c() {
    return (GlideRequestOptions) super.c();
  }

  @Override
  public GlideRequestOptions h() {
    return (GlideRequestOptions) super.h();
  }

  @Override
  public GlideRequestOptions clone() {
    return (GlideRequestOptions) super.clone();
  }

  @Override
  public GlideRequestOptions m(Class<?> clazz) {
    return (GlideRequestOptions) super.m(clazz);
  }

  @Override
  public GlideRequestOptions n(com.bumptech.glide.load.o.j_2 strategy) {
    return (GlideRequestOptions) super.n(strategy);
  }

  @Override
  public GlideRequestOptions o(com.bumptech.glide.load.q.d.m_2 strategy) {
    return (GlideRequestOptions) super.o(strategy);
  }

  @Override
  public GlideRequestOptions p(int id) {
    return (GlideRequestOptions) super.p(id);
  }

  @Override
  public GlideRequestOptions q(int id) {
    return (GlideRequestOptions) super.q(id);
  }

  /**
   * Returns this after super.Z() and ignores the superclass's return value, so no cast is needed.
   */
  @Override
  public GlideRequestOptions Z() {
    super.Z();
    return this;
  }

  @Override
  public GlideRequestOptions a0() {
    return (GlideRequestOptions) super.a0();
  }

  @Override
  public GlideRequestOptions b0() {
    return (GlideRequestOptions) super.b0();
  }

  @Override
  public GlideRequestOptions c0() {
    return (GlideRequestOptions) super.c0();
  }

  @Override
  public GlideRequestOptions f0(int width, int height) {
    return (GlideRequestOptions) super.f0(width, height);
  }

  @Override
  public GlideRequestOptions g0(int value) {
    return (GlideRequestOptions) super.g0(value);
  }

  @Override
  public GlideRequestOptions h0(com.bumptech.glide.h_2 priority) {
    return (GlideRequestOptions) super.h0(priority);
  }

  @Override
  public <Y> GlideRequestOptions n0(com.bumptech.glide.load.i_2<Y> option, Y value) {
    return (GlideRequestOptions) super.n0(option, value);
  }

  @Override
  public GlideRequestOptions o0(com.bumptech.glide.load.g_2 key) {
    return (GlideRequestOptions) super.o0(key);
  }

  @Override
  public GlideRequestOptions p0(float sizeMultiplier) {
    return (GlideRequestOptions) super.p0(sizeMultiplier);
  }

  @Override
  public GlideRequestOptions q0(boolean skipMemoryCache) {
    return (GlideRequestOptions) super.q0(skipMemoryCache);
  }

  @Override
  public GlideRequestOptions r0(com.bumptech.glide.load.n_2<Bitmap> transformation) {
    return (GlideRequestOptions) super.r0(transformation);
  }

  @Override
  public GlideRequestOptions w0(boolean isRequired) {
    return (GlideRequestOptions) super.w0(isRequired);
  }
}
