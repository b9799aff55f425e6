package com.elvavel.app.feature.goal.repository;

import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.preference.PreferenceStore;
import i.a.d_2;

/**
 * Every get() builds a new GoalRepository, and nothing is cached in this class.
 */
public final class GoalRepositoryFactory implements d_2<GoalRepository> {
  private final m.a.a<ServiceFactory> sourceProvider;

  private final m.a.a<PreferenceStore<Object>> listenerProvider;

  public GoalRepositoryFactory(m.a.a<ServiceFactory> sourceProvider,
      m.a.a<PreferenceStore<Object>> listenerProvider) {
    this.sourceProvider = sourceProvider;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public GoalRepository get() {
    return newInstance(sourceProvider, listenerProvider);
  }

  public static GoalRepositoryFactory create(m.a.a<ServiceFactory> sourceProvider,
      m.a.a<PreferenceStore<Object>> listenerProvider) {
    return new GoalRepositoryFactory(sourceProvider, listenerProvider);
  }

  /**
   * Both holders are read on each call, so each repository gets whatever sourceProvider and
   * listenerProvider return at that moment.
   */
  public static GoalRepository newInstance(m.a.a<ServiceFactory> source,
      m.a.a<PreferenceStore<Object>> listener) {
    // Argument order must match the GoalRepository constructor, with ServiceFactory first.
    return new GoalRepository(source.get(), listener.get());
  }
}
