/*
 * Produces CommentViewModel objects, each constructed from the GoalRepository that the injected
 * provider returns at creation time.
 */
package com.elvavel.app.feature.goal.viewmodel;

import com.elvavel.app.di.providers3.CommentViewModel;
import com.elvavel.app.di.repository.GoalRepository;
import dagger.internal.Factory;

public final class CommentViewModelFactory implements Factory<CommentViewModel> {
  private final javax.inject.Provider<GoalRepository> repositoryProvider;

  public CommentViewModelFactory(javax.inject.Provider<GoalRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CommentViewModel get() {
    return newInstance(repositoryProvider);
  }

  public static CommentViewModelFactory create(javax.inject.Provider<GoalRepository> repositoryProvider) {
    return new CommentViewModelFactory(repositoryProvider);
  }

  public static CommentViewModel newInstance(javax.inject.Provider<GoalRepository> repository) {
    // The provider is asked for the repository on every call. Each CommentViewModel gets whatever
    // instance the provider hands out then, and is itself always newly constructed.
    return new CommentViewModel(repository.get());
  }
}
