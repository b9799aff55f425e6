/*
 * Builds a OneToOneHomeAdapter for Dagger. Each get() call asks the injected provider for a
 * PreferenceStore and passes it to the static newInstance, which calls the adapter's constructor.
 */
package com.elvavel.app.actionitems;

import com.elvavel.app.preference.PreferenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryFactory implements Factory<OneToOneHomeAdapter> {
  private final Provider<PreferenceStore<Object>> customPreferenceProvider;

  public RepositoryFactory(Provider<PreferenceStore<Object>> customPreferenceProvider) {
    this.customPreferenceProvider = customPreferenceProvider;
  }

  public static OneToOneHomeAdapter newInstance(PreferenceStore<Object> customPreference) {
    return new OneToOneHomeAdapter(customPreference);
  }

  @Override
  public OneToOneHomeAdapter get() {
    // The provider is read again on every get(), so whether adapters share one store depends on
    // how that provider is bound.
    return newInstance(customPreferenceProvider.get());
  }
}
