/*
 * Supplies ComplaintStatusViewModel objects: get() passes the stored provider to newInstance,
 * which resolves a ComplaintRepository and constructs the view model around it.
 */
package com.elvavel.app.features.complaints.viewmodel;

import com.elvavel.app.complaints.repository.ComplaintRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ComplaintStatsFactory implements Factory<ComplaintStatusViewModel> {
  private final Provider<ComplaintRepository> repositoryProvider;

  public ComplaintStatsFactory(Provider<ComplaintRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static ComplaintStatsFactory create(Provider<ComplaintRepository> repositoryProvider) {
    return new ComplaintStatsFactory(repositoryProvider);
  }

  public static ComplaintStatusViewModel newInstance(
      Provider<ComplaintRepository> repositoryProvider) {
    // The repository is fetched per call, so every view model built here gets the provider's
    // current result; a new view model is made each time.
    return new ComplaintStatusViewModel(repositoryProvider.get());
  }

  @Override
  public ComplaintStatusViewModel get() {
    return newInstance(repositoryProvider);
  }
}
