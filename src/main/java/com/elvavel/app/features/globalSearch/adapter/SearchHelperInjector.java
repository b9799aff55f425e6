/*
 * Assigns a GlobalSearchAdapter's package-visible helper field directly, replacing any earlier
 * value.
 */
package com.elvavel.app.features.globalSearch.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class SearchHelperInjector {
  public static void injectHelper(GlobalSearchAdapter instance, AppDisplayHelper helper) {
    instance.helper = helper;
  }
}
