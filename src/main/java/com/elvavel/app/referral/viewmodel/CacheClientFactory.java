/*
 * Builds a ReferralViewModel from two providers held as fields. get() hands both of them to
 * newInstance, which pulls one ReferralRepository and one PreferenceStore<Object> and passes them
 * to the constructor. The static create() and the public constructor are two equivalent ways to
 * obtain the factory.
 */
package com.elvavel.app.referral.viewmodel;

import com.elvavel.app.referral.repository.ReferralRepository;
import com.elvavel.app.preference.PreferenceStore;

public final class CacheClientFactory implements dagger.internal.Factory<ReferralViewModel> {
  /**
   * Asked once per get(); whether the repository is shared depends entirely on what this provider
   * returns.
   */
  private final javax.inject.Provider<ReferralRepository> referralRepositoryProvider;

  /**
   * Supplies the PreferenceStore<Object> that is passed as the view model's second constructor
   * argument.
   */
  private final javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider;

  public CacheClientFactory(javax.inject.Provider<ReferralRepository> referralRepositoryProvider,
      javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider) {
    this.referralRepositoryProvider = referralRepositoryProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  public static CacheClientFactory create(javax.inject.Provider<ReferralRepository> referralRepositoryProvider,
      javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider) {
    return new CacheClientFactory(referralRepositoryProvider, preferenceStoreProvider);
  }

  public static ReferralViewModel newInstance(javax.inject.Provider<ReferralRepository> referralRepositoryProvider,
      javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider) {
    // Java evaluates arguments left to right, so referralRepositoryProvider.get() always runs before
    // preferenceStoreProvider.get(), each exactly once.
    return new ReferralViewModel(referralRepositoryProvider.get(), preferenceStoreProvider.get());
  }

  @Override
  public ReferralViewModel get() {
    return newInstance(referralRepositoryProvider, preferenceStoreProvider);
  }
}
