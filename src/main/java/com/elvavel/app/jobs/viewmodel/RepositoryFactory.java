package com.elvavel.app.jobs.viewmodel;

import com.elvavel.app.cache.factory.JobRepository;

import i.a.d_2;

/**
 * Builds a JobDetailViewModel around one JobRepository taken from the held source.
 */
public final class RepositoryFactory implements d_2<JobDetailViewModel> {
  private final m.a.a<JobRepository> jobRepositoryProvider;

  public RepositoryFactory(m.a.a<JobRepository> jobRepositoryProvider) {
    this.jobRepositoryProvider = jobRepositoryProvider;
  }

  @Override
  public JobDetailViewModel get() {
    return newInstance(jobRepositoryProvider);
  }

  public static RepositoryFactory create(m.a.a<JobRepository> jobRepositoryProvider) {
    return new RepositoryFactory(jobRepositoryProvider);
  }

  /**
   * The source is read once per call and no instance is kept, so two calls give two view models.
   */
  public static JobDetailViewModel newInstance(m.a.a<JobRepository> jobRepositoryProvider) {
    return new JobDetailViewModel(jobRepositoryProvider.get());
  }
}
