/*
 * Writes the display helper into SearchResultAdapter's helper field, storing null as is.
 */
package com.elvavel.app.base.view.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class ItemInjector {
  public static void injectImageLoader(SearchResultAdapter instance, AppDisplayHelper helper) {
    instance.helper = helper;
  }
}
