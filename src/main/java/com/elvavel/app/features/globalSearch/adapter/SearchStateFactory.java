/*
 * Creates a new SearchSuggestionAdapter on every get call, leaving its helper field for
 * SearchStateInjector to assign.
 */
package com.elvavel.app.features.globalSearch.adapter;

import dagger.internal.Factory;

public final class SearchStateFactory implements Factory<SearchSuggestionAdapter> {
  public static SearchSuggestionAdapter provideInstance() {
    return new SearchSuggestionAdapter();
  }

  @Override
  public SearchSuggestionAdapter get() {
    return provideInstance();
  }
}
