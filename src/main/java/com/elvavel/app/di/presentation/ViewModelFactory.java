/*
 * Supplies ScheduleOne2OneViewModel instances for Dagger, each built around a One2OneRepository.
 * get() passes the stored provider to the static newInstance, which reads the provider once and
 * calls the view model's constructor with the result. create() builds the factory itself from a
 * provider.
 */
package com.elvavel.app.di.presentation;

import com.elvavel.app.di.datasource.One2OneRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ViewModelFactory implements Factory<ScheduleOne2OneViewModel> {
  private final Provider<One2OneRepository> dataSourceProvider;

  public ViewModelFactory(Provider<One2OneRepository> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public ScheduleOne2OneViewModel get() {
    return newInstance(dataSourceProvider);
  }

  public static ViewModelFactory create(Provider<One2OneRepository> dataSourceProvider) {
    return new ViewModelFactory(dataSourceProvider);
  }

  public static ScheduleOne2OneViewModel newInstance(Provider<One2OneRepository> dataSourceProvider) {
    return new ScheduleOne2OneViewModel(dataSourceProvider.get());
  }
}
