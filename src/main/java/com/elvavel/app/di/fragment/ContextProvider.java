/*
 * Dagger factory that yields the Context returned by AppModule.provideContext; the instance get,
 * the static provideContext and the proxy all delegate to that single call.
 */
package com.elvavel.app.di.fragment;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextProvider implements Factory<Context> {
  private final AppModule module;

  public ContextProvider(AppModule module) {
    this.module = module;
  }

  public static ContextProvider create(AppModule module) {
    return new ContextProvider(module);
  }

  public static Context provideContext(AppModule module) {
    return proxyProvideContext(module);
  }

  public static Context proxyProvideContext(AppModule module) {
    // A null from the module fails here with a NullPointerException carrying this message, so
    // injected Context values are never null.
    return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Context get() {
    return provideContext(module);
  }
}
