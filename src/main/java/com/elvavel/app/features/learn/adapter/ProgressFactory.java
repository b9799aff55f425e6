package com.elvavel.app.features.learn.adapter;

import com.elvavel.app.preference.PreferenceStore;

import i.a.d_2;

/**
 * Builds a CourseListAdapter around a PreferenceStore; ProgressInjector sets baseUrlProvider and
 * helper.
 */
public final class ProgressFactory implements d_2<CourseListAdapter> {
  private final m.a.a<PreferenceStore<Object>> preferenceStoreProvider;

  public ProgressFactory(m.a.a<PreferenceStore<Object>> preferenceStoreProvider) {
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  /**
   * Reads the store source per call, so adapters are never reused.
   */
  @Override
  public CourseListAdapter get() {
    return newInstance(preferenceStoreProvider.get());
  }

  public static CourseListAdapter newInstance(PreferenceStore<Object> preferenceStore) {
    return new CourseListAdapter(preferenceStore);
  }
}
