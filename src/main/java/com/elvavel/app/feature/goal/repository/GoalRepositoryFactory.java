/*
 * Builds GoalRepository instances for injection from two providers, one for a ServiceFactory and
 * one for a PreferenceStore<Object>; get() and the static newInstance share the same construction
 * path.
 */
package com.elvavel.app.feature.goal.repository;

import com.elvavel.app.di.repository.GoalRepository;
import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.preference.PreferenceStore;
import dagger.internal.Factory;

public final class GoalRepositoryFactory implements Factory<GoalRepository> {
  private final javax.inject.Provider<ServiceFactory> sourceProvider;

  private final javax.inject.Provider<PreferenceStore<Object>> listenerProvider;

  public GoalRepositoryFactory(javax.inject.Provider<ServiceFactory> sourceProvider,
      javax.inject.Provider<PreferenceStore<Object>> listenerProvider) {
    this.sourceProvider = sourceProvider;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public GoalRepository get() {
    // The factory keeps no state beyond the two providers, so every call delegates to newInstance
    // and yields a fresh repository rather than a cached one.
    return newInstance(sourceProvider, listenerProvider);
  }

  public static GoalRepositoryFactory create(javax.inject.Provider<ServiceFactory> sourceProvider,
      javax.inject.Provider<PreferenceStore<Object>> listenerProvider) {
    return new GoalRepositoryFactory(sourceProvider, listenerProvider);
  }

  public static GoalRepository newInstance(javax.inject.Provider<ServiceFactory> source,
      javax.inject.Provider<PreferenceStore<Object>> listener) {
    // Each call constructs a new GoalRepository. source.get() runs before listener.get() because
    // Java evaluates arguments left to right, and whatever either provider returns is handed to
    // the constructor unchanged.
    return new GoalRepository(source.get(), listener.get());
  }
}
