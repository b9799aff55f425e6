/*
 * Supplies One2OneFilterViewModel instances for Dagger, each built around a One2OneRepository.
 * get() passes the stored provider to the static newInstance, which reads the provider once and
 * calls the view model's constructor with the result. create() builds the factory itself from a
 * provider.
 */
package com.elvavel.app.di.presentation;

import com.elvavel.app.di.datasource.One2OneRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CoordinatorFactory implements Factory<One2OneFilterViewModel> {
  private final Provider<One2OneRepository> dataSourceProvider;

  public CoordinatorFactory(Provider<One2OneRepository> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public One2OneFilterViewModel get() {
    return newInstance(dataSourceProvider);
  }

  public static CoordinatorFactory create(Provider<One2OneRepository> dataSourceProvider) {
    return new CoordinatorFactory(dataSourceProvider);
  }

  public static One2OneFilterViewModel newInstance(Provider<One2OneRepository> dataSourceProvider) {
    return new One2OneFilterViewModel(dataSourceProvider.get());
  }
}
