/*
 * Builds a CourseListAdapter from a PreferenceStore. get reads the provider on each call and
 * passes the value to newInstance, which runs only the constructor. The helper and
 * mBaseUrlProvider fields are left unset here and are filled by ProgressInjector.
 */
package com.elvavel.app.features.learn.adapter;

import com.elvavel.app.preference.PreferenceStore;

import dagger.internal.Factory;

public final class ProgressFactory implements Factory<CourseListAdapter> {
  private final javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider;

  public ProgressFactory(javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider) {
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  @Override
  public CourseListAdapter get() {
    return newInstance(preferenceStoreProvider.get());
  }

  public static CourseListAdapter newInstance(PreferenceStore<Object> preferenceStore) {
    return new CourseListAdapter(preferenceStore);
  }
}
