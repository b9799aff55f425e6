/*
 * Gives Dagger HomeConfigureAdapter instances, each built around a PreferenceStore obtained from
 * the stored provider.
 */
package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.preference.PreferenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SectionPresenterFactory implements Factory<HomeConfigureAdapter> {
  private final Provider<PreferenceStore<Object>> customPreferenceProvider;

  public SectionPresenterFactory(Provider<PreferenceStore<Object>> customPreferenceProvider) {
    this.customPreferenceProvider = customPreferenceProvider;
  }

  /**
   * Builds directly from a store the caller holds; get() uses the same path.
   */
  public static HomeConfigureAdapter create(PreferenceStore<Object> customPreference) {
    return new HomeConfigureAdapter(customPreference);
  }

  @Override
  public HomeConfigureAdapter get() {
    // The provider is consulted on every call, so each new adapter gets the store the provider
    // returns at that moment.
    return create(customPreferenceProvider.get());
  }
}
