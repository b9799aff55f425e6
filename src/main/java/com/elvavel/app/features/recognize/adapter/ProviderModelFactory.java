package com.elvavel.app.features.recognize.adapter;

import com.elvavel.app.preference.PreferenceStore;

public final class ProviderModelFactory implements i.a.d_2<PeopleAdapter> {
  private final m.a.a<PreferenceStore<Object>> handlerProvider;

  public ProviderModelFactory(m.a.a<PreferenceStore<Object>> handlerProvider) {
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
