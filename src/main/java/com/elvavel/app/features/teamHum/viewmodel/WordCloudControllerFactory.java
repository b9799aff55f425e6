/*
 * Supplies a new WordCloudViewModel on each get call, built from a TeamHumRepository taken from
 * the provider stored at construction; create mirrors the constructor.
 */
package com.elvavel.app.features.teamHum.viewmodel;

import com.elvavel.app.features.teamHum.repository.TeamHumRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WordCloudControllerFactory implements Factory<WordCloudViewModel> {
  private final Provider<TeamHumRepository> interactorProvider;

  public WordCloudControllerFactory(Provider<TeamHumRepository> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public WordCloudViewModel get() {
    return newInstance(interactorProvider);
  }

  public static WordCloudControllerFactory create(Provider<TeamHumRepository> interactorProvider) {
    return new WordCloudControllerFactory(interactorProvider);
  }

  public static WordCloudViewModel newInstance(Provider<TeamHumRepository> interactorProvider) {
    // The repository provider is resolved afresh on every call, so each view model receives
    // whatever instance the provider hands out then.
    return new WordCloudViewModel(interactorProvider.get());
  }
}
