package com.elvavel.app.base.viewmodel;

import com.elvavel.app.base.repository.ServiceRepository;
import com.elvavel.app.di.store.HuddleRepository;

/**
 * Two suppliers are queried once each per get(), first the service repository and then the huddle
 * repository, matching the constructor's parameter order.
 */
public final class HuddleTaskFilterViewModelFactory implements i.a.d_2<HuddleTaskFilterViewModel> {
  private final m.a.a<ServiceRepository> provider;

  private final m.a.a<HuddleRepository> repositoryProvider;

  public HuddleTaskFilterViewModelFactory(m.a.a<ServiceRepository> provider,
      m.a.a<HuddleRepository> repositoryProvider) {
    this.provider = provider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public HuddleTaskFilterViewModel get() {
    return newInstance(provider, repositoryProvider);
  }

  public static HuddleTaskFilterViewModelFactory create(m.a.a<ServiceRepository> provider,
      m.a.a<HuddleRepository> repositoryProvider) {
    return new HuddleTaskFilterViewModelFactory(provider, repositoryProvider);
  }

  public static HuddleTaskFilterViewModel newInstance(m.a.a<ServiceRepository> provider,
      m.a.a<HuddleRepository> repositoryProvider) {
    // The argument types differ, so swapping them fails to compile.
    return new HuddleTaskFilterViewModel(provider.get(), repositoryProvider.get());
  }
}
