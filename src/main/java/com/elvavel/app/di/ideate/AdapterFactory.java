/*
 * Constructs IdeaBoardAdapter objects. get resolves a PreferenceStore from the held provider and
 * passes it to the static create, which calls the adapter constructor.
 */
package com.elvavel.app.di.ideate;

import com.elvavel.app.preference.PreferenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdapterFactory implements Factory<IdeaBoardAdapter>
{
  private final Provider<PreferenceStore<Object>> settingsStoreProvider;

  public AdapterFactory(Provider<PreferenceStore<Object>> settingsStoreProvider) {
    this.settingsStoreProvider = settingsStoreProvider;
  }

  
  /**
   * Callable directly when a store is already at hand, without going through the provider.
   */
  public static IdeaBoardAdapter create( PreferenceStore<Object> settingsStore)
  {
    return new IdeaBoardAdapter(settingsStore);
  }

  @Override
  public IdeaBoardAdapter get() {
    return create(settingsStoreProvider.get());
  }
}
