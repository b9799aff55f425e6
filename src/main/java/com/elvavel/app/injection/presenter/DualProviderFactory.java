package com.elvavel.app.injection.presenter;

import i.a.d_2;
import m.a.a;

import com.elvavel.app.features.approval.repository.LeaveApprovalRepository;
import com.elvavel.app.features.leave.repository.LeaveRepository;

/**
 * The approval repository is always the first constructor argument and the leave repository the
 * second; swapping the providers breaks construction.
 */
public final class DualProviderFactory implements d_2<LeaveApprovalViewModel> {
  private final a<LeaveApprovalRepository> firstProvider;

  private final a<LeaveRepository> secondProvider;

  public DualProviderFactory(a<LeaveApprovalRepository> firstProvider, a<LeaveRepository> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public LeaveApprovalViewModel get() {
    return newInstance(firstProvider, secondProvider);
  }

  public static DualProviderFactory create(a<LeaveApprovalRepository> firstProvider,
      a<LeaveRepository> secondProvider) {
    return new DualProviderFactory(firstProvider, secondProvider);
  }

  public static LeaveApprovalViewModel newInstance(a<LeaveApprovalRepository> firstProvider,
      a<LeaveRepository> secondProvider) {
    // Arguments are evaluated left to right, so firstProvider.get() always runs before
    // secondProvider.get().
    return new LeaveApprovalViewModel(firstProvider.get(), secondProvider.get());
  }
}
