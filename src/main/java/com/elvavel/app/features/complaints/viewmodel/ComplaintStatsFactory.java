package com.elvavel.app.features.complaints.viewmodel;

import com.elvavel.app.complaints.repository.ComplaintRepository;
import i.a.d_2;
import m.a.a;

/**
 * Produces a ComplaintStatusViewModel, asking repositoryProvider for a ComplaintRepository each
 * time one is built.
 */
public final class ComplaintStatsFactory implements d_2<ComplaintStatusViewModel> {
  private final a<ComplaintRepository> repositoryProvider;

  public ComplaintStatsFactory(a<ComplaintRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static ComplaintStatsFactory create(a<ComplaintRepository> repositoryProvider) {
    return new ComplaintStatsFactory(repositoryProvider);
  }

  public static ComplaintStatusViewModel newInstance(
      a<ComplaintRepository> repositoryProvider) {
    return new ComplaintStatusViewModel(repositoryProvider.get());
  }

  @Override
  public ComplaintStatusViewModel get() {
    return newInstance(repositoryProvider);
  }
}
