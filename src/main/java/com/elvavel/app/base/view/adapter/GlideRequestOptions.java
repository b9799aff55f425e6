/*
 * Narrows Glide's RequestOptions so option chains keep the GlideRequestOptions type. Each override
 * defers to the superclass and casts the result. That result is this object or, once autoClone is
 * on, a clone of it with the same runtime class. GlideRequestManager converts other options into
 * this type before storing them.
 */
package com.elvavel.app.base.view.adapter;

import android.graphics.Bitmap;

public final class GlideRequestOptions extends com.bumptech.glide.request.RequestOptions
  implements Cloneable{

  /**
   * Merges the settings of o into this object, and settings o leaves unset keep their current
   * values here.
   */
  @Override
  public GlideRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> o) {
    return (GlideRequestOptions) super.apply(o);
  }

  /**
   * Locks these options and turns on auto-cloning, so each later change is made on a fresh copy
   * and returned, leaving this shared object unchanged.
   */
  @Override
  public GlideRequestOptions autoClone() {
    return (GlideRequestOptions) super.autoClone();
  }

  @Override
  public GlideRequestOptions circleCrop() {
    return (GlideRequestOptions) super.circleCrop();
  }

  /**
   * The cast holds because cloning keeps the runtime class GlideRequestOptions.
   */
  @Override
  public GlideRequestOptions clone() {
    return (GlideRequestOptions) super.clone();
  }

  @Override
  public GlideRequestOptions decode(Class<?> clazz) {
    return (GlideRequestOptions) super.decode(clazz);
  }

  @Override
  public GlideRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
    return (GlideRequestOptions) super.diskCacheStrategy(strategy);
  }

  @Override
  public GlideRequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
    return (GlideRequestOptions) super.downsample(strategy);
  }

  /**
   * The id is a drawable resource shown when loading fails; fallback below is used when the model
   * is null, and placeholder while the load is running.
   */
  @Override
  public GlideRequestOptions error(int id) {
    return (GlideRequestOptions) super.error(id);
  }

  @Override
  public GlideRequestOptions fallback(int id) {
    return (GlideRequestOptions) super.fallback(id);
  }

  /**
   * Returns this after super.lock() and ignores the superclass's return value, so no cast is needed.
   */
  @Override
  public GlideRequestOptions lock() {
    super.lock();
    return this;
  }

  @Override
  public GlideRequestOptions optionalCenterCrop() {
    return (GlideRequestOptions) super.optionalCenterCrop();
  }

  @Override
  public GlideRequestOptions optionalCenterInside() {
    return (GlideRequestOptions) super.optionalCenterInside();
  }

  @Override
  public GlideRequestOptions optionalCircleCrop() {
    return (GlideRequestOptions) super.optionalCircleCrop();
  }

  @Override
  public GlideRequestOptions override(int width, int height) {
    return (GlideRequestOptions) super.override(width, height);
  }

  @Override
  public GlideRequestOptions placeholder(int value) {
    return (GlideRequestOptions) super.placeholder(value);
  }

  @Override
  public GlideRequestOptions priority(com.bumptech.glide.Priority priority) {
    return (GlideRequestOptions) super.priority(priority);
  }

  @Override
  public <Y> GlideRequestOptions set(com.bumptech.glide.load.Option<Y> option, Y value) {
    return (GlideRequestOptions) super.set(option, value);
  }

  @Override
  public GlideRequestOptions signature(com.bumptech.glide.load.Key key) {
    return (GlideRequestOptions) super.signature(key);
  }

  /**
   * Takes a factor from 0 to 1 applied to the target size, so 0.25 on an 800 by 600 target
   * requests 200 by 150.
   */
  @Override
  public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
    return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  public GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
    return (GlideRequestOptions) super.skipMemoryCache(skipMemoryCache);
  }

  @Override
  public GlideRequestOptions transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
    return (GlideRequestOptions) super.transform(transformation);
  }

  @Override
  public GlideRequestOptions useAnimationPool(boolean isRequired) {
    return (GlideRequestOptions) super.useAnimationPool(isRequired);
  }
}
