package com.elvavel.app.features.learn.adapter;

import com.elvavel.app.preference.PreferenceStore;

import i.a.d_2;

/**
 * Builds a CourseCategoryAdapter with the PreferenceStore passed to its constructor;
 * baseUrlProvider and helper are not set here.
 */
public final class ListPresenterFactory implements d_2<CourseCategoryAdapter> {
  private final m.a.a<PreferenceStore<Object>> preferenceStoreProvider;

  public ListPresenterFactory(m.a.a<PreferenceStore<Object>> preferenceStoreProvider) {
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  /**
   * Unlike the view-model factories, newInstance takes the store itself, so get() reads the source
   * first.
   */
  @Override
  public CourseCategoryAdapter get() {
    return newInstance(preferenceStoreProvider.get());
  }

  public static CourseCategoryAdapter newInstance(PreferenceStore<Object> preferenceStore) {
    return new CourseCategoryAdapter(preferenceStore);
  }
}
