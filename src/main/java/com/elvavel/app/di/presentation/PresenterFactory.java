/*
 * Supplies One2OneDetailViewModel instances for Dagger, each built around a One2OneRepository.
 * get() passes the stored provider to the static newInstance, which reads the provider once and
 * calls the view model's constructor with the result. create() builds the factory itself from a
 * provider.
 */
package com.elvavel.app.di.presentation;

import com.elvavel.app.di.datasource.One2OneRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PresenterFactory implements Factory<One2OneDetailViewModel> {
  private final Provider<One2OneRepository> dataSourceProvider;

  public PresenterFactory(Provider<One2OneRepository> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public One2OneDetailViewModel get() {
    return newInstance(dataSourceProvider);
  }

  public static PresenterFactory create(Provider<One2OneRepository> dataSourceProvider) {
    return new PresenterFactory(dataSourceProvider);
  }

  public static One2OneDetailViewModel newInstance(Provider<One2OneRepository> dataSourceProvider) {
    return new One2OneDetailViewModel(dataSourceProvider.get());
  }
}
