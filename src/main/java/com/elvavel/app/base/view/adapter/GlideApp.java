package com.elvavel.app.base.view.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Entry point to the app's Glide API, written by hand in the form Glide's annotation processor
 * generates for an AppGlideModule: it hands out the app's {@link GlideRequestManager}.
 */
public final class GlideApp {
  private GlideApp() {
  }

  public static GlideRequestManager with(Context context) {
    return (GlideRequestManager) Glide.with(context);
  }
}
