package com.elvavel.app.features.globalSearch.adapter;

import i.a.d_2;

public final class SearchViewFactory implements d_2<SearchModuleAdapter> {
  public static SearchModuleAdapter provideInstance() {
    // Returns an adapter without utils; SearchViewInjector assigns it afterwards.
    return new SearchModuleAdapter();
  }
}
