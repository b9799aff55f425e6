/*
 * Writes the given AppDisplayHelper straight into a SearchSuggestionAdapter's helper field,
 * overwriting any earlier value.
 */
package com.elvavel.app.features.globalSearch.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class SearchStateInjector {
  public static void injectImageLoadHelper(SearchSuggestionAdapter instance,
      AppDisplayHelper imageLoadHelper) {
    instance.helper = imageLoadHelper;
  }
}
