/*
 * Creates a new GlobalSearchAdapter with its no-argument constructor on every get call, leaving
 * its helper field for SearchHelperInjector to set.
 */
package com.elvavel.app.features.globalSearch.adapter;

import dagger.internal.Factory;

public final class SearchHelperFactory implements Factory<GlobalSearchAdapter> {
  public static GlobalSearchAdapter provideInstance() {
    return new GlobalSearchAdapter();
  }

  @Override
  public GlobalSearchAdapter get() {
    return provideInstance();
  }
}
