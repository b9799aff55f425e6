/*
 * Supplies a new MyHumViewModel on each get call, wrapping a ListRepository fetched from the
 * stored provider via the static newInstance; create mirrors the constructor.
 */
package com.elvavel.app.features.teamHum.viewmodel;

import com.elvavel.app.features.teamHum.repository.ListRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class HomePresenterFactory implements Factory<MyHumViewModel> {
  private final Provider<ListRepository> repositoryProvider;

  public HomePresenterFactory(Provider<ListRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MyHumViewModel get() {
    return newInstance(repositoryProvider);
  }

  public static HomePresenterFactory create(Provider<ListRepository> repositoryProvider) {
    return new HomePresenterFactory(repositoryProvider);
  }

  public static MyHumViewModel newInstance(Provider<ListRepository> repositoryProvider) {
    // The provider is asked for a repository each time rather than once at construction.
    return new MyHumViewModel(repositoryProvider.get());
  }
}
