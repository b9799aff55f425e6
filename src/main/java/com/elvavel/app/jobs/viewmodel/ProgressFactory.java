/*
 * Builds a JobListViewModel from a stored JobRepository provider, set through either the
 * constructor or the static create. Each get forwards the provider to newInstance, which asks it
 * for one repository and passes that repository to the view model constructor. The provider's
 * binding decides whether separate view models end up with the same repository.
 */
package com.elvavel.app.jobs.viewmodel;

import com.elvavel.app.cache.factory.JobRepository;

import dagger.internal.Factory;

public final class ProgressFactory implements Factory<JobListViewModel> {
  private final javax.inject.Provider<JobRepository> jobRepositoryProvider;

  public ProgressFactory(javax.inject.Provider<JobRepository> jobRepositoryProvider) {
    this.jobRepositoryProvider = jobRepositoryProvider;
  }

  @Override
  public JobListViewModel get() {
    return newInstance(jobRepositoryProvider);
  }

  public static ProgressFactory create(javax.inject.Provider<JobRepository> jobRepositoryProvider) {
    return new ProgressFactory(jobRepositoryProvider);
  }

  public static JobListViewModel newInstance(javax.inject.Provider<JobRepository> jobRepositoryProvider) {
    return new JobListViewModel(jobRepositoryProvider.get());
  }
}
