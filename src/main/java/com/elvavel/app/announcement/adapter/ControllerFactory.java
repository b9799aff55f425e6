package com.elvavel.app.announcement.adapter;

import com.elvavel.app.preference.PreferenceStore;
import dependency.core.Provider;
import inject.api.Supplier;

public final class ControllerFactory implements Provider<PeopleListAdapter> {
  private final Supplier<PreferenceStore<Object>> provider;

  public ControllerFactory(Supplier<PreferenceStore<Object>> provider) {
    this.provider = provider;
  }

  @Override
  public PeopleListAdapter get() {
    return newInstance(provider.get());
  }

  public static PeopleListAdapter newInstance(PreferenceStore<Object> customPreference) {
    return new PeopleListAdapter(customPreference);
  }
}
