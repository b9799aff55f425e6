package com.elvavel.app.features.globalSearch.adapter;

import i.a.d_2;

public final class SearchHelperFactory implements d_2<GlobalSearchAdapter> {
  public static GlobalSearchAdapter provideInstance() {
    // Returns an adapter without helper; SearchHelperInjector assigns it afterwards.
    return new GlobalSearchAdapter();
  }
}
