package com.elvavel.app.jobs.viewmodel;

import com.elvavel.app.cache.factory.JobRepository;

import i.a.d_2;

/**
 * Builds an EmploymentTypeViewModel around a JobRepository taken from the held source.
 */
public final class ContentFactory implements d_2<EmploymentTypeViewModel> {
  private final m.a.a<JobRepository> jobRepositoryProvider;

  public ContentFactory(m.a.a<JobRepository> jobRepositoryProvider) {
    this.jobRepositoryProvider = jobRepositoryProvider;
  }

  @Override
  public EmploymentTypeViewModel get() {
    return newInstance(jobRepositoryProvider);
  }

  public static ContentFactory create(m.a.a<JobRepository> jobRepositoryProvider) {
    return new ContentFactory(jobRepositoryProvider);
  }

  /**
   * Reads the source on every call; this class keeps no view model, so each result is new.
   */
  public static EmploymentTypeViewModel newInstance(m.a.a<JobRepository> jobRepositoryProvider) {
    return new EmploymentTypeViewModel(jobRepositoryProvider.get());
  }
}
