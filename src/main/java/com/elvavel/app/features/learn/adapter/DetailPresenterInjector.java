/*
 * Writes dependencies straight into fields of an existing CourseCategoryListAdapter. The two
 * methods set different fields, so they can be called in either order and neither undoes the
 * other.
 */
package com.elvavel.app.features.learn.adapter;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

public final class DetailPresenterInjector {
  /**
   * Fills mBaseUrlProvider; injectLogger below fills helper.
   */
  public static void injectRepository(CourseCategoryListAdapter instance,
      BaseUrlProvider baseUrlProvider) {
    instance.mBaseUrlProvider = baseUrlProvider;
  }

  public static void injectLogger(CourseCategoryListAdapter instance, AppDisplayHelper helper) {
    instance.helper = helper;
  }
}
