/*
 * Creates LeaveCategoryViewModel objects from a LeaveRepository provider. The provider is stored
 * when the factory is built and queried only in newInstance, so each get() asks it again and
 * builds a new view model.
 */
package com.elvavel.app.injection.presenter;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.elvavel.app.features.leave.repository.LeaveRepository;

public final class ProviderFactory implements Factory<LeaveCategoryViewModel> {
  private final Provider<LeaveRepository> provider;

  public ProviderFactory(Provider<LeaveRepository> provider) {
    this.provider = provider;
  }

  @Override
  public LeaveCategoryViewModel get() {
    return newInstance(provider);
  }

  public static ProviderFactory create(Provider<LeaveRepository> provider) {
    return new ProviderFactory(provider);
  }

  public static LeaveCategoryViewModel newInstance(Provider<LeaveRepository> provider) {
    return new LeaveCategoryViewModel(provider.get());
  }
}
