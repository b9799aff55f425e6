/*
 * Supplies ComplaintCreateViewModel objects: get() passes both stored providers to newInstance,
 * which resolves a ComplaintRepository and a ServiceRepository and hands them to the view model
 * constructor in that order.
 */
package com.elvavel.app.features.complaints.viewmodel;

import com.elvavel.app.base.repository.ServiceRepository;
import com.elvavel.app.complaints.repository.ComplaintRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ComplaintsControllerFactory implements Factory<ComplaintCreateViewModel> {
  private final Provider<ComplaintRepository> repositoryProvider;

  private final Provider<ServiceRepository> sessionProvider;

  public ComplaintsControllerFactory(Provider<ComplaintRepository> repositoryProvider,
      Provider<ServiceRepository> sessionProvider) {
    this.repositoryProvider = repositoryProvider;
    this.sessionProvider = sessionProvider;
  }

  public static ComplaintsControllerFactory create(Provider<ComplaintRepository> repositoryProvider,
      Provider<ServiceRepository> sessionProvider) {
    return new ComplaintsControllerFactory(repositoryProvider, sessionProvider);
  }

  public static ComplaintCreateViewModel newInstance(Provider<ComplaintRepository> repositoryProvider,
      Provider<ServiceRepository> sessionProvider) {
    // Argument order matches the constructor, repository first then ServiceRepository; both are
    // resolved fresh from their providers for each new view model, so their lifetime follows the
    // providers' bindings.
    return new ComplaintCreateViewModel(repositoryProvider.get(), sessionProvider.get());
  }

  @Override
  public ComplaintCreateViewModel get() {
    return newInstance(repositoryProvider, sessionProvider);
  }
}
