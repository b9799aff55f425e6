/*
 * Supplies ComplaintListViewModel objects: get() forwards the stored repository provider to
 * newInstance, which resolves ComplaintRepository and passes it to the view model constructor.
 */
package com.elvavel.app.features.complaints.viewmodel;

import com.elvavel.app.complaints.repository.ComplaintRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ComplaintRouterFactory implements Factory<ComplaintListViewModel> {
  private final Provider<ComplaintRepository> repositoryProvider;

  public ComplaintRouterFactory(Provider<ComplaintRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static ComplaintRouterFactory create(Provider<ComplaintRepository> repositoryProvider) {
    return new ComplaintRouterFactory(repositoryProvider);
  }

  public static ComplaintListViewModel newInstance(
      Provider<ComplaintRepository> repositoryProvider) {
    // A fresh view model comes from every get(); the repository inside it is whatever the provider
    // returns at that call, shared or not by its binding.
    return new ComplaintListViewModel(repositoryProvider.get());
  }

  @Override
  public ComplaintListViewModel get() {
    return newInstance(repositoryProvider);
  }
}
