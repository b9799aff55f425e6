/*
 * Static setters that write an AppDisplayHelper and a BaseUrlProvider straight into a
 * RecognitionCategoryAdapter2's fields, so those fields must stay visible to this package.
 */
package com.elvavel.app.features.recognize.adapter;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

public final class ReviewModelInjector {
  public static void setUtils(RecognitionCategoryAdapter2 instance, AppDisplayHelper helper) {
    instance.helper = helper;
  }

  public static void setConfig(RecognitionCategoryAdapter2 instance, BaseUrlProvider baseUrlProvider) {
    instance.mBaseUrlProvider = baseUrlProvider;
  }
}
