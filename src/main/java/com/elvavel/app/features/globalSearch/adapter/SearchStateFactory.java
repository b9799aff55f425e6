package com.elvavel.app.features.globalSearch.adapter;

import i.a.d_2;

public final class SearchStateFactory implements d_2<SearchSuggestionAdapter> {
  public static SearchSuggestionAdapter provideInstance() {
    // Returns an adapter without imageLoadHelper; SearchStateInjector assigns it afterwards.
    return new SearchSuggestionAdapter();
  }
}
