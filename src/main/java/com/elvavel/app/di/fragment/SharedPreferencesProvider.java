/*
 * Dagger factory for SharedPreferences that pulls a Context from another provider and hands it to
 * AppModule.provideSharedPreferences, so the Context is requested anew on every get call.
 */
package com.elvavel.app.di.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedPreferencesProvider implements Factory<SharedPreferences> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public SharedPreferencesProvider(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static SharedPreferencesProvider create(AppModule module, Provider<Context> contextProvider) {
    return new SharedPreferencesProvider(module, contextProvider);
  }

  public static SharedPreferences provideSharedPreferences(AppModule module, Provider<Context> contextProvider) {
    // The Context is resolved here, before the module is called, so a failure in the Context
    // binding surfaces ahead of the preferences lookup.
    return proxyProvideSharedPreferences(module, contextProvider.get());
  }

  public static SharedPreferences proxyProvideSharedPreferences(AppModule module, Context context) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(module.provideSharedPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SharedPreferences get() {
    // No caching here: each call asks the module again, so any reuse of one instance depends on
    // the module or a scoping wrapper.
    return provideSharedPreferences(module, contextProvider);
  }
}
