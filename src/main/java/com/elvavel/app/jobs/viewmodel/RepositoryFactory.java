/*
 * Builds a JobDetailViewModel from a JobRepository provider held in a final field, set by either
 * the constructor or create. get hands the provider to the static newInstance, which calls the
 * provider's get exactly once per view model and passes the result to the JobDetailViewModel
 * constructor. Repository sharing follows the provider's binding.
 */
package com.elvavel.app.jobs.viewmodel;

import com.elvavel.app.cache.factory.JobRepository;

import dagger.internal.Factory;

public final class RepositoryFactory implements Factory<JobDetailViewModel> {
  private final javax.inject.Provider<JobRepository> jobRepositoryProvider;

  public RepositoryFactory(javax.inject.Provider<JobRepository> jobRepositoryProvider) {
    this.jobRepositoryProvider = jobRepositoryProvider;
  }

  @Override
  public JobDetailViewModel get() {
    return newInstance(jobRepositoryProvider);
  }

  public static RepositoryFactory create(javax.inject.Provider<JobRepository> jobRepositoryProvider) {
    return new RepositoryFactory(jobRepositoryProvider);
  }

  public static JobDetailViewModel newInstance(javax.inject.Provider<JobRepository> jobRepositoryProvider) {
    return new JobDetailViewModel(jobRepositoryProvider.get());
  }
}
