/*
 * Supplies CommentViewModel objects: get() forwards the stored provider to newInstance, which
 * resolves a ComplaintRepository and constructs the view model with it.
 */
package com.elvavel.app.features.complaints.viewmodel;

import com.elvavel.app.complaints.repository.ComplaintRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ComplaintsRepositoryFactory implements Factory<CommentViewModel> {
  private final Provider<ComplaintRepository> repositoryProvider;

  public ComplaintsRepositoryFactory(Provider<ComplaintRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static ComplaintsRepositoryFactory create(Provider<ComplaintRepository> repositoryProvider) {
    return new ComplaintsRepositoryFactory(repositoryProvider);
  }

  public static CommentViewModel newInstance(Provider<ComplaintRepository> repositoryProvider) {
    // A new CommentViewModel comes from every get(); the repository it receives is whatever the
    // provider returns at that moment.
    return new CommentViewModel(repositoryProvider.get());
  }

  @Override
  public CommentViewModel get() {
    return newInstance(repositoryProvider);
  }
}
