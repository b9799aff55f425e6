/*
 * Dagger factory that creates a ViewModelFactory from a map of ViewModel classes to their
 * providers, fetching the map from its own provider on each call.
 */
package com.elvavel.app.di.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class ViewModelFactoryProvider implements Factory<ViewModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapProvider;

  public ViewModelFactoryProvider(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapProvider) {
    this.mapProvider = mapProvider;
  }

  public static ViewModelFactoryProvider create(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapProvider) {
    return new ViewModelFactoryProvider(mapProvider);
  }

  public static ViewModelFactory newInstance(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapProvider) {
    // The map is read at call time and a fresh ViewModelFactory is built every time; unlike the
    // module-backed factories, no null check is applied.
    return new ViewModelFactory(mapProvider.get());
  }

  @Override
  public ViewModelFactory get() {
    return newInstance(mapProvider);
  }
}
