/*
 * Supplies ComplaintDetailViewModel objects: get() hands the stored provider to newInstance, which
 * resolves ComplaintRepository and constructs the view model with it.
 */
package com.elvavel.app.features.complaints.viewmodel;

import com.elvavel.app.complaints.repository.ComplaintRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ComplaintDetailsFactory implements Factory<ComplaintDetailViewModel> {
  private final Provider<ComplaintRepository> repositoryProvider;

  public ComplaintDetailsFactory(Provider<ComplaintRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static ComplaintDetailsFactory create(Provider<ComplaintRepository> repositoryProvider) {
    return new ComplaintDetailsFactory(repositoryProvider);
  }

  public static ComplaintDetailViewModel newInstance(
      Provider<ComplaintRepository> repositoryProvider) {
    // Each get() builds a new view model; two of them share a repository only if the provider
    // returns the same one.
    return new ComplaintDetailViewModel(repositoryProvider.get());
  }

  @Override
  public ComplaintDetailViewModel get() {
    return newInstance(repositoryProvider);
  }
}
