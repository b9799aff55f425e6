/*
 * Builds an EmploymentTypeViewModel from a JobRepository provider, which is kept either by the
 * constructor or by the static create method. get passes the provider itself, not a repository, to
 * newInstance. newInstance calls the provider's get once and hands the repository to the view
 * model constructor. Whether two view models share one repository depends on how the provider is
 * bound.
 */
package com.elvavel.app.jobs.viewmodel;

import com.elvavel.app.cache.factory.JobRepository;

import dagger.internal.Factory;

public final class ContentFactory implements Factory<EmploymentTypeViewModel> {
  private final javax.inject.Provider<JobRepository> jobRepositoryProvider;

  public ContentFactory(javax.inject.Provider<JobRepository> jobRepositoryProvider) {
    this.jobRepositoryProvider = jobRepositoryProvider;
  }

  @Override
  public EmploymentTypeViewModel get() {
    return newInstance(jobRepositoryProvider);
  }

  public static ContentFactory create(javax.inject.Provider<JobRepository> jobRepositoryProvider) {
    return new ContentFactory(jobRepositoryProvider);
  }

  public static EmploymentTypeViewModel newInstance(javax.inject.Provider<JobRepository> jobRepositoryProvider) {
    return new EmploymentTypeViewModel(jobRepositoryProvider.get());
  }
}
