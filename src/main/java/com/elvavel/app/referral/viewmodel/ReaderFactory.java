package com.elvavel.app.referral.viewmodel;

import com.elvavel.app.referral.repository.ReferralRepository;

/**
 * Each get() builds a new ReferJobSearchViewModel from one fresh cacheStore.get() call; no
 * instance is reused here.
 */
public final class ReaderFactory implements dagger.internal.Factory<ReferJobSearchViewModel> {
  private final javax.inject.Provider<ReferralRepository> cacheStore;

  public ReaderFactory(javax.inject.Provider<ReferralRepository> cacheStore) {
    this.cacheStore = cacheStore;
  }

  public static ReaderFactory create(javax.inject.Provider<ReferralRepository> cacheStore) {
    return new ReaderFactory(cacheStore);
  }

  public static ReferJobSearchViewModel newInstance(javax.inject.Provider<ReferralRepository> cacheStore) {
    return new ReferJobSearchViewModel(cacheStore.get());
  }

  @Override
  public ReferJobSearchViewModel get() {
    return newInstance(cacheStore);
  }
}
