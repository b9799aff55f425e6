/*
 * Builds ReferJobSearchViewModel instances for dagger. A Provider<ReferralRepository> is kept as
 * the factory's only state, and newInstance turns one repository from it into a view model.
 */
package com.elvavel.app.referral.viewmodel;

import com.elvavel.app.referral.repository.ReferralRepository;

/**
 * Each get() builds a new ReferJobSearchViewModel from one fresh referralRepositoryProvider.get() call; no
 * instance is reused here.
 */
public final class ReaderFactory implements dagger.internal.Factory<ReferJobSearchViewModel> {
  /**
   * Held unresolved; the constructor only stores it, and get() on it runs only inside newInstance.
   */
  private final javax.inject.Provider<ReferralRepository> referralRepositoryProvider;

  public ReaderFactory(javax.inject.Provider<ReferralRepository> referralRepositoryProvider) {
    this.referralRepositoryProvider = referralRepositoryProvider;
  }

  public static ReaderFactory create(javax.inject.Provider<ReferralRepository> referralRepositoryProvider) {
    return new ReaderFactory(referralRepositoryProvider);
  }

  /**
   * Static entry point that needs no factory instance; get() delegates here with the stored
   * provider.
   */
  public static ReferJobSearchViewModel newInstance(javax.inject.Provider<ReferralRepository> referralRepositoryProvider) {
    return new ReferJobSearchViewModel(referralRepositoryProvider.get());
  }

  @Override
  public ReferJobSearchViewModel get() {
    return newInstance(referralRepositoryProvider);
  }
}
