/*
 * Stores an AppDisplayHelper in a SearchModuleAdapter's package-visible utils field, replacing any
 * earlier value.
 */
package com.elvavel.app.features.globalSearch.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class SearchViewInjector {
  public static void injectUtils(SearchModuleAdapter instance, AppDisplayHelper utils) {
    instance.utils = utils;
  }
}
