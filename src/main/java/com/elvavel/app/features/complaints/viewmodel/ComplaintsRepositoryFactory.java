package com.elvavel.app.features.complaints.viewmodel;

import com.elvavel.app.complaints.repository.ComplaintRepository;
import i.a.d_2;
import m.a.a;

/**
 * Produces a CommentViewModel around the ComplaintRepository that repositoryProvider returns at
 * the moment get() is called.
 */
public final class ComplaintsRepositoryFactory implements d_2<CommentViewModel> {
  private final a<ComplaintRepository> repositoryProvider;

  public ComplaintsRepositoryFactory(a<ComplaintRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static ComplaintsRepositoryFactory create(a<ComplaintRepository> repositoryProvider) {
    return new ComplaintsRepositoryFactory(repositoryProvider);
  }

  public static CommentViewModel newInstance(a<ComplaintRepository> repositoryProvider) {
    return new CommentViewModel(repositoryProvider.get());
  }

  @Override
  public CommentViewModel get() {
    return newInstance(repositoryProvider);
  }
}
