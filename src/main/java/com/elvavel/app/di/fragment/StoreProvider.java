/*
 * Dagger factory that builds a PreferenceStore by resolving SharedPreferences and a GsonProvider
 * from their own providers and passing both to AppModule.provideStore. Calls flow get, then
 * provideStore, which fetches the dependencies, then proxyProvideStore, which invokes the module
 * and rejects null.
 */
package com.elvavel.app.di.fragment;

import android.content.SharedPreferences;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.GsonProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StoreProvider implements Factory<PreferenceStore<Object>> {
  private final AppModule module;
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<GsonProvider> converterProvider;

  public StoreProvider(AppModule module, Provider<SharedPreferences> preferencesProvider, Provider<GsonProvider> converterProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.converterProvider = converterProvider;
  }

  public static StoreProvider create(AppModule module, Provider<SharedPreferences> preferencesProvider, Provider<GsonProvider> converterProvider) {
    return new StoreProvider(module, preferencesProvider, converterProvider);
  }

  public static PreferenceStore<Object> provideStore(AppModule module, Provider<SharedPreferences> preferencesProvider, Provider<GsonProvider> converterProvider) {
    // Preferences are fetched before the converter, and both are resolved before the module runs,
    // so the module always receives concrete values rather than providers.
    return proxyProvideStore(module, preferencesProvider.get(), converterProvider.get());
  }

  public static PreferenceStore<Object> proxyProvideStore(AppModule module, SharedPreferences preferences, GsonProvider converter) {
    // A null store from the module throws a NullPointerException with this message instead of
    // being injected.
    return Preconditions.checkNotNull(module.provideStore(preferences, converter), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PreferenceStore<Object> get() {
    // Each get builds through the module again; nothing is cached in this class.
    return provideStore(module, preferencesProvider, converterProvider);
  }
}
