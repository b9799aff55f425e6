package com.elvavel.app.features.learn.adapter;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

public final class DetailPresenterInjector {
  /**
   * Fills baseUrlProvider; injectLogger below fills helper.
   */
  public static void injectRepository(CourseCategoryListAdapter instance,
      BaseUrlProvider repository) {
    instance.baseUrlProvider = repository;
  }

  /**
   * Assigns the display helper to helper, overwriting any earlier value.
   */
  public static void injectLogger(CourseCategoryListAdapter instance, AppDisplayHelper logger) {
    instance.helper = logger;
  }
}
