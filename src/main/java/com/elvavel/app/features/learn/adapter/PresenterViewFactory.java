/*
 * Hands out a new CheckinManager on each get call, built from one PreferenceStore read from the
 * stored provider at that moment.
 */
package com.elvavel.app.features.learn.adapter;

import com.elvavel.app.features.learn.view.adapter.CheckinManager;
import com.elvavel.app.preference.PreferenceStore;

import dagger.internal.Factory;

/**
 * Builds a CheckinManager around a PreferenceStore; preferences and utils are filled through
 * ViewMembersInjector.
 */
public final class PresenterViewFactory implements Factory<CheckinManager> {
  private final javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider;

  public PresenterViewFactory(javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider) {
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  @Override
  public CheckinManager get() {
    return newInstance(preferenceStoreProvider.get());
  }

  /**
   * Only runs the constructor; the fields named in the class comment stay unset until the separate
   * injector methods are called on the result.
   */
  public static CheckinManager newInstance(PreferenceStore<Object> preferenceStore) {
    return new CheckinManager(preferenceStore);
  }
}
