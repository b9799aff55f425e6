/*
 * Static setters that write an AppDisplayHelper and a BaseUrlProvider straight into a
 * SelectedCategoryAdapter's fields, which must stay visible to this package.
 */
package com.elvavel.app.features.recognize.adapter;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

public final class ScoreModelInjector {
  public static void setUtils(SelectedCategoryAdapter instance, AppDisplayHelper helper) {
    instance.helper = helper;
  }

  public static void setConfig(SelectedCategoryAdapter instance, BaseUrlProvider baseUrlProvider) {
    instance.mBaseUrlProvider = baseUrlProvider;
  }
}
