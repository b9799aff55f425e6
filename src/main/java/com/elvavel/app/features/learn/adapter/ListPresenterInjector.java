package com.elvavel.app.features.learn.adapter;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

public final class ListPresenterInjector {
  /**
   * Fills mBaseUrlProvider; injectLogger below fills mHelper.
   */
  public static void injectRepository(CourseCategoryAdapter instance,
      BaseUrlProvider baseUrlProvider) {
    instance.mBaseUrlProvider = baseUrlProvider;
  }

  /**
   * Assigns the display helper to mHelper, overwriting any earlier value.
   */
  public static void injectLogger(CourseCategoryAdapter instance, AppDisplayHelper helper) {
    instance.mHelper = helper;
  }
}
