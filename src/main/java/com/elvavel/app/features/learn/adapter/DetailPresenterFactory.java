/*
 * Builds a CourseCategoryListAdapter around a PreferenceStore. get asks the stored provider for a
 * store on every call and passes it to the static newInstance. newInstance only runs the adapter
 * constructor, so each get returns a separate adapter.
 */
package com.elvavel.app.features.learn.adapter;

import com.elvavel.app.preference.PreferenceStore;

import dagger.internal.Factory;

public final class DetailPresenterFactory implements Factory<CourseCategoryListAdapter> {
  private final javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider;

  public DetailPresenterFactory(javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider) {
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  @Override
  public CourseCategoryListAdapter get() {
    return newInstance(preferenceStoreProvider.get());
  }

  public static CourseCategoryListAdapter newInstance(PreferenceStore<Object> preferenceStore) {
    return new CourseCategoryListAdapter(preferenceStore);
  }
}
