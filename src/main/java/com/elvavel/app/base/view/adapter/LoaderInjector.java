/*
 * Assigns the display helper to CountAdapter's helper field without checking it.
 */
package com.elvavel.app.base.view.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class LoaderInjector {
  public static void injectImageLoader(CountAdapter instance, AppDisplayHelper helper) {
    instance.helper = helper;
  }
}
