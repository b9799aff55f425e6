/*
 * Supplies a new UserSearchViewModel on each get call, built from a TeamHumRepository taken from
 * the provider stored at construction; create mirrors the constructor.
 */
package com.elvavel.app.features.teamHum.viewmodel;

import com.elvavel.app.features.teamHum.repository.TeamHumRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SurveyPresenterFactory implements Factory<UserSearchViewModel> {
  private final Provider<TeamHumRepository> interactorProvider;

  public SurveyPresenterFactory(Provider<TeamHumRepository> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public UserSearchViewModel get() {
    return newInstance(interactorProvider);
  }

  public static SurveyPresenterFactory create(Provider<TeamHumRepository> interactorProvider) {
    return new SurveyPresenterFactory(interactorProvider);
  }

  public static UserSearchViewModel newInstance(Provider<TeamHumRepository> interactorProvider) {
    // Resolves the repository provider on every call, so the view model gets whatever instance the
    // provider returns then.
    return new UserSearchViewModel(interactorProvider.get());
  }
}
