/*
 * Supplies One2OneRecordViewModel instances for Dagger, each built around a One2OneRepository.
 * get() passes the stored provider to the static newInstance, which reads the provider once and
 * calls the view model's constructor with the result. create() builds the factory itself from a
 * provider.
 */
package com.elvavel.app.di.presentation;

import com.elvavel.app.di.datasource.One2OneRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NavigatorFactory implements Factory<One2OneRecordViewModel> {
  private final Provider<One2OneRepository> dataSourceProvider;

  public NavigatorFactory(Provider<One2OneRepository> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public One2OneRecordViewModel get() {
    return newInstance(dataSourceProvider);
  }

  public static NavigatorFactory create(Provider<One2OneRepository> dataSourceProvider) {
    return new NavigatorFactory(dataSourceProvider);
  }

  public static One2OneRecordViewModel newInstance(
      Provider<One2OneRepository> dataSourceProvider) {
    return new One2OneRecordViewModel(dataSourceProvider.get());
  }
}
