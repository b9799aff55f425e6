/*
 * Supplies a new TeamHumViewModel on each get call, built around a TeamHumRepository obtained from
 * the provider stored at construction; create offers the same factory without new.
 */
package com.elvavel.app.features.teamHum.viewmodel;

import com.elvavel.app.features.teamHum.repository.TeamHumRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ChallengePresenterFactory implements Factory<TeamHumViewModel> {
  private final Provider<TeamHumRepository> interactorProvider;

  public ChallengePresenterFactory(Provider<TeamHumRepository> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public TeamHumViewModel get() {
    return newInstance(interactorProvider);
  }

  public static ChallengePresenterFactory create(Provider<TeamHumRepository> interactorProvider) {
    return new ChallengePresenterFactory(interactorProvider);
  }

  public static TeamHumViewModel newInstance(Provider<TeamHumRepository> interactorProvider) {
    // The repository provider is resolved on every call, so whether view models share a repository
    // depends on that provider.
    return new TeamHumViewModel(interactorProvider.get());
  }
}
