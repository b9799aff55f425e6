package com.elvavel.app.base.view.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Entry points that return the app's {@link GlideRequestManager} for a context, fragment or
 * activity.
 */

public final class GlideRequestManagers{
  /**
   * The cast succeeds only if Glide.with returns a GlideRequestManager. Any other RequestManager
   * throws ClassCastException here, and the same holds for all three overloads.
   */
  public static GlideRequestManager with(Context context) {
    return (GlideRequestManager) Glide.with(context);
  }

  public static GlideRequestManager with(Fragment fragment) {
    return (GlideRequestManager) Glide.with(fragment);
  }

  public static GlideRequestManager with(FragmentActivity activity) {
    return (GlideRequestManager) Glide.with(activity);
  }
}
