/*
 * Builds LeaveApprovalViewModel objects from two repository providers held by the factory. The
 * providers are stored at construction and queried only inside newInstance, so no repository is
 * fetched until get() runs. Each call to get() constructs a new view model.
 */
package com.elvavel.app.injection.presenter;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.elvavel.app.features.approval.repository.LeaveApprovalRepository;
import com.elvavel.app.features.leave.repository.LeaveRepository;

public final class DualProviderFactory implements Factory<LeaveApprovalViewModel> {
  private final Provider<LeaveApprovalRepository> leaveApprovalRepositoryProvider;

  private final Provider<LeaveRepository> leaveRepositoryProvider;

  /**
   * Both providers are kept exactly as given; a null provider fails only later, when get() calls
   * it.
   */
  public DualProviderFactory(Provider<LeaveApprovalRepository> leaveApprovalRepositoryProvider, Provider<LeaveRepository> leaveRepositoryProvider) {
    this.leaveApprovalRepositoryProvider = leaveApprovalRepositoryProvider;
    this.leaveRepositoryProvider = leaveRepositoryProvider;
  }

  @Override
  public LeaveApprovalViewModel get() {
    // Passes the stored providers rather than their values, so each call asks both providers
    // again.
    return newInstance(leaveApprovalRepositoryProvider, leaveRepositoryProvider);
  }

  /**
   * A static alternative to the constructor; it neither checks nor calls the providers.
   */
  public static DualProviderFactory create(Provider<LeaveApprovalRepository> leaveApprovalRepositoryProvider,
      Provider<LeaveRepository> leaveRepositoryProvider) {
    return new DualProviderFactory(leaveApprovalRepositoryProvider, leaveRepositoryProvider);
  }

  public static LeaveApprovalViewModel newInstance(Provider<LeaveApprovalRepository> leaveApprovalRepositoryProvider,
      Provider<LeaveRepository> leaveRepositoryProvider) {
    // Arguments are evaluated left to right, so leaveApprovalRepositoryProvider.get() always runs before
    // leaveRepositoryProvider.get().
    return new LeaveApprovalViewModel(leaveApprovalRepositoryProvider.get(), leaveRepositoryProvider.get());
  }
}
