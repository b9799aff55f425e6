package com.elvavel.app.injection.presenter;

import i.a.d_2;
import m.a.a;

import com.elvavel.app.features.leave.repository.LeaveRepository;

/**
 * Each get() builds a new LeaveCategoryViewModel, reading the repository from provider at call
 * time, not construction.
 */
public final class ProviderFactory implements d_2<LeaveCategoryViewModel> {
  private final a<LeaveRepository> provider;

  public ProviderFactory(a<LeaveRepository> provider) {
    this.provider = provider;
  }

  @Override
  public LeaveCategoryViewModel get() {
    return newInstance(provider);
  }

  public static ProviderFactory create(a<LeaveRepository> provider) {
    return new ProviderFactory(provider);
  }

  public static LeaveCategoryViewModel newInstance(a<LeaveRepository> provider) {
    return new LeaveCategoryViewModel(provider.get());
  }
}
