package com.elvavel.app.features.complaints.viewmodel;

import com.elvavel.app.complaints.repository.ComplaintRepository;
import i.a.d_2;
import m.a.a;

/**
 * Produces a ComplaintListViewModel, taking its ComplaintRepository from repositoryProvider each
 * time one is built.
 */
public final class ComplaintRouterFactory implements d_2<ComplaintListViewModel> {
  private final a<ComplaintRepository> repositoryProvider;

  public ComplaintRouterFactory(a<ComplaintRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static ComplaintRouterFactory create(a<ComplaintRepository> repositoryProvider) {
    return new ComplaintRouterFactory(repositoryProvider);
  }

  public static ComplaintListViewModel newInstance(
      a<ComplaintRepository> repositoryProvider) {
    return new ComplaintListViewModel(repositoryProvider.get());
  }

  @Override
  public ComplaintListViewModel get() {
    return newInstance(repositoryProvider);
  }
}
