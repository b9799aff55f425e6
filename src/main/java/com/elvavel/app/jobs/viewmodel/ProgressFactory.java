package com.elvavel.app.jobs.viewmodel;

import com.elvavel.app.cache.factory.JobRepository;

import i.a.d_2;

/**
 * Builds a JobListViewModel around a JobRepository taken from the held source.
 */
public final class ProgressFactory implements d_2<JobListViewModel> {
  private final m.a.a<JobRepository> jobRepositoryProvider;

  public ProgressFactory(m.a.a<JobRepository> jobRepositoryProvider) {
    this.jobRepositoryProvider = jobRepositoryProvider;
  }

  @Override
  public JobListViewModel get() {
    return newInstance(jobRepositoryProvider);
  }

  public static ProgressFactory create(m.a.a<JobRepository> jobRepositoryProvider) {
    return new ProgressFactory(jobRepositoryProvider);
  }

  /**
   * The repository source is read per call; nothing here caches the JobListViewModel that comes
   * back.
   */
  public static JobListViewModel newInstance(m.a.a<JobRepository> jobRepositoryProvider) {
    return new JobListViewModel(jobRepositoryProvider.get());
  }
}
