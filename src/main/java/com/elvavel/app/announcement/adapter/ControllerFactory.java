/*
 * Builds a PeopleListAdapter for the injection framework, handing it the PreferenceStore that the
 * stored provider returns.
 */
package com.elvavel.app.announcement.adapter;

import com.elvavel.app.preference.PreferenceStore;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ControllerFactory implements Factory<PeopleListAdapter> {
  private final Provider<PreferenceStore<Object>> provider;

  public ControllerFactory(Provider<PreferenceStore<Object>> provider) {
    this.provider = provider;
  }

  @Override
  public PeopleListAdapter get() {
    // Reads the provider on each get call, then builds through newInstance so both paths construct
    // the adapter the same way.
    return newInstance(provider.get());
  }

  public static PeopleListAdapter newInstance(PreferenceStore<Object> customPreference) {
    return new PeopleListAdapter(customPreference);
  }
}
