package com.elvavel.app.features.learn.adapter;

import com.elvavel.app.preference.PreferenceStore;

import i.a.d_2;

/**
 * Builds a PreRequisitesAdapter around a PreferenceStore; preferences and utils are filled through
 * ViewMembersInjector.
 */
public final class PresenterViewFactory implements d_2<PreRequisitesAdapter> {
  private final m.a.a<PreferenceStore<Object>> preferenceStoreProvider;

  public PresenterViewFactory(m.a.a<PreferenceStore<Object>> preferenceStoreProvider) {
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  /**
   * The store source is read once per call, so each adapter is new.
   */
  @Override
  public PreRequisitesAdapter get() {
    return newInstance(preferenceStoreProvider.get());
  }

  public static PreRequisitesAdapter newInstance(PreferenceStore<Object> preferenceStore) {
    return new PreRequisitesAdapter(preferenceStore);
  }
}
