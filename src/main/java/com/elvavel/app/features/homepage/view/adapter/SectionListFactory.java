/*
 * Supplies UserTodoAdapter instances to Dagger, passing each one a PreferenceStore pulled from the
 * held provider.
 */
package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.preference.PreferenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SectionListFactory implements Factory<UserTodoAdapter> {
  private final Provider<PreferenceStore<Object>> customPreferenceProvider;

  public SectionListFactory(Provider<PreferenceStore<Object>> customPreferenceProvider) {
    this.customPreferenceProvider = customPreferenceProvider;
  }

  /**
   * Constructs one adapter from a store the caller already has.
   */
  public static UserTodoAdapter create(PreferenceStore<Object> customPreference) {
    return new UserTodoAdapter(customPreference);
  }

  @Override
  public UserTodoAdapter get() {
    // Fetches a store from the provider on each call, then defers to create(), so no adapter is
    // reused.
    return create(customPreferenceProvider.get());
  }
}
