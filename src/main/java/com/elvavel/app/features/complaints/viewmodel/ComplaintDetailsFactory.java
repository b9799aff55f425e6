package com.elvavel.app.features.complaints.viewmodel;

import com.elvavel.app.complaints.repository.ComplaintRepository;
import i.a.d_2;
import m.a.a;

/**
 * Produces a ComplaintDetailViewModel built around the ComplaintRepository that repositoryProvider
 * returns when get() runs.
 */
public final class ComplaintDetailsFactory implements d_2<ComplaintDetailViewModel> {
  private final a<ComplaintRepository> repositoryProvider;

  public ComplaintDetailsFactory(a<ComplaintRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static ComplaintDetailsFactory create(a<ComplaintRepository> repositoryProvider) {
    return new ComplaintDetailsFactory(repositoryProvider);
  }

  public static ComplaintDetailViewModel newInstance(
      a<ComplaintRepository> repositoryProvider) {
    return new ComplaintDetailViewModel(repositoryProvider.get());
  }

  @Override
  public ComplaintDetailViewModel get() {
    return newInstance(repositoryProvider);
  }
}
