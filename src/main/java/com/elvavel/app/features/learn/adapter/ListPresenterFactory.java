/*
 * Builds a CourseCategoryAdapter from a PreferenceStore. get fetches a value from the provider on
 * each call and hands it to newInstance, which calls the constructor directly. newInstance can
 * also be called on its own with a store already in hand.
 */
package com.elvavel.app.features.learn.adapter;

import com.elvavel.app.preference.PreferenceStore;

import dagger.internal.Factory;

public final class ListPresenterFactory implements Factory<CourseCategoryAdapter> {
  private final javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider;

  public ListPresenterFactory(javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider) {
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  @Override
  public CourseCategoryAdapter get() {
    return newInstance(preferenceStoreProvider.get());
  }

  public static CourseCategoryAdapter newInstance(PreferenceStore<Object> preferenceStore) {
    return new CourseCategoryAdapter(preferenceStore);
  }
}
