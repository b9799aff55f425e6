package com.elvavel.app.features.recognize.adapter;

import com.elvavel.app.preference.PreferenceStore;

public final class ProviderModelFactory implements dagger.internal.Factory<PeopleAdapter> {
  private final javax.inject.Provider<PreferenceStore<Object>> handlerProvider;

  public ProviderModelFactory(javax.inject.Provider<PreferenceStore<Object>> handlerProvider) {
    this.handlerProvider = handlerProvider;
  }

  @Override
  public PeopleAdapter get() {
    // handlerProvider.get() runs once per get call, and the store goes to PeopleAdapter's
    // constructor rather than a field.
    return newInstance(handlerProvider.get());
  }

  public static PeopleAdapter newInstance(PreferenceStore<Object> handler) {
    return new PeopleAdapter(handler);
  }
}
