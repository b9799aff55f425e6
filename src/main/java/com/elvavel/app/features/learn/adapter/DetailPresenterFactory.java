package com.elvavel.app.features.learn.adapter;

import com.elvavel.app.preference.PreferenceStore;

import i.a.d_2;

/**
 * Builds a CourseCategoryListAdapter with a constructor-passed PreferenceStore; baseUrlProvider
 * and helper are assigned elsewhere.
 */
public final class DetailPresenterFactory implements d_2<CourseCategoryListAdapter> {
  private final m.a.a<PreferenceStore<Object>> preferenceStoreProvider;

  public DetailPresenterFactory(m.a.a<PreferenceStore<Object>> preferenceStoreProvider) {
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  /**
   * The store source is read on each call, so every adapter is new.
   */
  @Override
  public CourseCategoryListAdapter get() {
    return newInstance(preferenceStoreProvider.get());
  }

  public static CourseCategoryListAdapter newInstance(PreferenceStore<Object> preferenceStore) {
    return new CourseCategoryListAdapter(preferenceStore);
  }
}
