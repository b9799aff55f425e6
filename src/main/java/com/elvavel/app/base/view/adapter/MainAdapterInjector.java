/*
 * Fills the display helper, base URL provider and feature visibility fields of a FeedHomeAdapter;
 * the three setters are independent and may run in any order.
 */
package com.elvavel.app.base.view.adapter;

import com.elvavel.app.feature.visibility.FeatureVisibility;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * Field setters for FeedHomeAdapter: helper, mBaseUrlProvider and mHomePageHelper, each assigned as
 * given.
 */
public final class MainAdapterInjector {
  public static void injectImageLoader(FeedHomeAdapter instance, AppDisplayHelper helper) {
    instance.helper = helper;
  }

  public static void injectSessionStore(FeedHomeAdapter instance,
      BaseUrlProvider baseUrlProvider) {
    instance.mBaseUrlProvider = baseUrlProvider;
  }

  /**
   * A FeatureVisibility, not an updater, is what goes into mHomePageHelper.
   */
  public static void injectUpdater(FeedHomeAdapter instance, FeatureVisibility homePageHelper) {
    instance.mHomePageHelper = homePageHelper;
  }
}
