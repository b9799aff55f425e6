/*
 * Creates a new SearchModuleAdapter with its no-argument constructor on every get call, leaving
 * its utils field for SearchViewInjector to fill.
 */
package com.elvavel.app.features.globalSearch.adapter;

import dagger.internal.Factory;

public final class SearchViewFactory implements Factory<SearchModuleAdapter> {
  public static SearchModuleAdapter provideInstance() {
    return new SearchModuleAdapter();
  }

  @Override
  public SearchModuleAdapter get() {
    return provideInstance();
  }
}
