/*
 * Provides HomeAdapter instances to Dagger, building each one around a PreferenceStore fetched
 * from the held provider.
 */
package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.preference.PreferenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomePresenterFactory implements Factory<HomeAdapter> {
  private final Provider<PreferenceStore<Object>> customPreferenceProvider;

  public HomePresenterFactory(Provider<PreferenceStore<Object>> customPreferenceProvider) {
    this.customPreferenceProvider = customPreferenceProvider;
  }

  /**
   * Static path for callers that already hold the store; get() goes through it as well.
   */
  public static HomeAdapter create(PreferenceStore<Object> customPreference) {
    return new HomeAdapter(customPreference);
  }

  @Override
  public HomeAdapter get() {
    // Asks the provider for a store on every call, then builds a new adapter with it.
    return create(customPreferenceProvider.get());
  }
}
