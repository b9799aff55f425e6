package com.elvavel.app.features.complaints.viewmodel;

import com.elvavel.app.base.repository.ServiceRepository;
import com.elvavel.app.complaints.repository.ComplaintRepository;
import i.a.d_2;
import m.a.a;

/**
 * Produces a ComplaintCreateViewModel from a ComplaintRepository and a ServiceRepository.
 */
public final class ComplaintsControllerFactory implements d_2<ComplaintCreateViewModel> {
  private final a<ComplaintRepository> repositoryProvider;

  private final a<ServiceRepository> sessionProvider;

  public ComplaintsControllerFactory(a<ComplaintRepository> repositoryProvider,
      a<ServiceRepository> sessionProvider) {
    this.repositoryProvider = repositoryProvider;
    this.sessionProvider = sessionProvider;
  }

  public static ComplaintsControllerFactory create(a<ComplaintRepository> repositoryProvider,
      a<ServiceRepository> sessionProvider) {
    return new ComplaintsControllerFactory(repositoryProvider, sessionProvider);
  }

  public static ComplaintCreateViewModel newInstance(a<ComplaintRepository> repositoryProvider,
      a<ServiceRepository> sessionProvider) {
    return new ComplaintCreateViewModel(repositoryProvider.get(), sessionProvider.get());
  }

  @Override
  public ComplaintCreateViewModel get() {
    return newInstance(repositoryProvider, sessionProvider);
  }
}
