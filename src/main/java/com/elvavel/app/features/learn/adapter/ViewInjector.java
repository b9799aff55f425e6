/*
 * Stores an AppDisplayHelper in the imageLoader field of a CategorySearchAdapter, replacing any
 * earlier value.
 */
package com.elvavel.app.features.learn.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class ViewInjector {
  public static void injectLogger(CategorySearchAdapter instance, AppDisplayHelper helper) {
    instance.imageLoader = helper;
  }
}
