package com.elvavel.app.features.learn.adapter;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

public final class ProgressInjector {
  /**
   * Fills helper; injectRepository below fills mBaseUrlProvider.
   */
  public static void injectLogger(CourseListAdapter instance, AppDisplayHelper helper) {
    instance.helper = helper;
  }

  /**
   * Assigns the BaseUrlProvider to mBaseUrlProvider, overwriting any earlier value.
   */
  public static void injectRepository(CourseListAdapter instance,
      BaseUrlProvider baseUrlProvider) {
    instance.mBaseUrlProvider = baseUrlProvider;
  }
}
