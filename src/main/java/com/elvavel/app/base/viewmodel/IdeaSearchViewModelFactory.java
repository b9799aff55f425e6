package com.elvavel.app.base.viewmodel;

import com.elvavel.app.di.provider.IdeaRepository;

/**
 * The supplier is queried once per get(), so a new IdeaSearchViewModel is built on every request.
 */
public final class IdeaSearchViewModelFactory implements i.a.d_2<IdeaSearchViewModel> {
  private final m.a.a<IdeaRepository> provider;

  public IdeaSearchViewModelFactory(m.a.a<IdeaRepository> provider) {
    this.provider = provider;
  }

  @Override
  public IdeaSearchViewModel get() {
    return newInstance(provider);
  }

  public static IdeaSearchViewModelFactory create(m.a.a<IdeaRepository> provider) {
    return new IdeaSearchViewModelFactory(provider);
  }

  public static IdeaSearchViewModel newInstance(m.a.a<IdeaRepository> provider) {
    return new IdeaSearchViewModel(provider.get());
  }
}
