package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.preference.PreferenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListItemFactory implements Factory<TodoAdapter> {
  private final Provider<PreferenceStore<Object>> customPreferenceProvider;

  public ListItemFactory(Provider<PreferenceStore<Object>> customPreferenceProvider) {
    this.customPreferenceProvider = customPreferenceProvider;
  }

  /**
   * Usable directly when the store is already at hand; get() uses it too.
   */
  public static TodoAdapter create(PreferenceStore<Object> customPreference) {
    return new TodoAdapter(customPreference);
  }

  @Override
  public TodoAdapter get() {
    // The provider is queried on each call, so each adapter gets whatever store the provider
    // returns at that moment.
    return create(customPreferenceProvider.get());
  }
}
