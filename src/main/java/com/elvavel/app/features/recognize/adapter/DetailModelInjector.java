/*
 * Static setters that write an AppDisplayHelper and a BaseUrlProvider straight into a
 * RecognitionCategoryAdapter's fields, so those fields must stay visible to this package.
 */
package com.elvavel.app.features.recognize.adapter;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

public final class DetailModelInjector {
  public static void setUtils(RecognitionCategoryAdapter instance, AppDisplayHelper helper) {
    instance.helper = helper;
  }

  public static void setConfig(RecognitionCategoryAdapter instance, BaseUrlProvider baseUrlProvider) {
    instance.mBaseUrlProvider = baseUrlProvider;
  }
}
