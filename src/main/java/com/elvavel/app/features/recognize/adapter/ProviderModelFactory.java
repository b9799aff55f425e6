package com.elvavel.app.features.recognize.adapter;

import com.elvavel.app.preference.PreferenceStore;

public final class ProviderModelFactory implements dagger.internal.Factory<PeopleAdapter> {
  private final javax.inject.Provider<PreferenceStore<Object>> customPreferenceProvider;

  public ProviderModelFactory(javax.inject.Provider<PreferenceStore<Object>> customPreferenceProvider) {
    this.customPreferenceProvider = customPreferenceProvider;
  }

  @Override
  public PeopleAdapter get() {
    // customPreferenceProvider.get() runs once per get call, and the store goes to PeopleAdapter's
    // constructor rather than a field.
    return newInstance(customPreferenceProvider.get());
  }

  public static PeopleAdapter newInstance(PreferenceStore<Object> customPreference) {
    return new PeopleAdapter(customPreference);
  }
}
