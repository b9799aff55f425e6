package com.elvavel.app.injection.presenter;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.elvavel.app.features.approval.repository.LeaveApprovalRepository;
import com.elvavel.app.features.leave.repository.LeaveRepository;

/**
 * The approval repository is always the first constructor argument and the leave repository the
 * second; swapping the providers breaks construction.
 */
public final class DualProviderFactory implements Factory<LeaveApprovalViewModel> {
  private final Provider<LeaveApprovalRepository> firstProvider;

  private final Provider<LeaveRepository> secondProvider;

  public DualProviderFactory(Provider<LeaveApprovalRepository> firstProvider, Provider<LeaveRepository> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public LeaveApprovalViewModel get() {
    return newInstance(firstProvider, secondProvider);
  }

  public static DualProviderFactory create(Provider<LeaveApprovalRepository> firstProvider,
      Provider<LeaveRepository> secondProvider) {
    return new DualProviderFactory(firstProvider, secondProvider);
  }

  public static LeaveApprovalViewModel newInstance(Provider<LeaveApprovalRepository> firstProvider,
      Provider<LeaveRepository> secondProvider) {
    // Arguments are evaluated left to right, so firstProvider.get() always runs before
    // secondProvider.get().
    return new LeaveApprovalViewModel(firstProvider.get(), secondProvider.get());
  }
}
