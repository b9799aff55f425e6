/*
 * Builds MyReferralsViewModel instances for dagger. It holds a Provider<ReferralRepository> and,
 * through newInstance, passes one repository from it to the view model's constructor.
 */
package com.elvavel.app.referral.viewmodel;

import com.elvavel.app.referral.repository.ReferralRepository;

/**
 * Each get() builds a new MyReferralsViewModel from one fresh referralRepositoryProvider.get() call; no instance
 * is reused here.
 */
public final class PageStoreFactory implements dagger.internal.Factory<MyReferralsViewModel> {
  /**
   * The only dependency; it is read only inside newInstance and never when the factory is
   * constructed.
   */
  private final javax.inject.Provider<ReferralRepository> referralRepositoryProvider;

  public PageStoreFactory(javax.inject.Provider<ReferralRepository> referralRepositoryProvider) {
    this.referralRepositoryProvider = referralRepositoryProvider;
  }

  public static PageStoreFactory create(javax.inject.Provider<ReferralRepository> referralRepositoryProvider) {
    return new PageStoreFactory(referralRepositoryProvider);
  }

  /**
   * Static, so a caller can build the view model from any provider without first creating a
   * factory.
   */
  public static MyReferralsViewModel newInstance(javax.inject.Provider<ReferralRepository> referralRepositoryProvider) {
    return new MyReferralsViewModel(referralRepositoryProvider.get());
  }

  @Override
  public MyReferralsViewModel get() {
    return newInstance(referralRepositoryProvider);
  }
}
