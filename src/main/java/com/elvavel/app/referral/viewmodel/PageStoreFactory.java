package com.elvavel.app.referral.viewmodel;

import com.elvavel.app.referral.repository.ReferralRepository;

/**
 * Each get() builds a new MyReferralsViewModel from one fresh cacheStore.get() call; no instance
 * is reused here.
 */
public final class PageStoreFactory implements dagger.internal.Factory<MyReferralsViewModel> {
  private final javax.inject.Provider<ReferralRepository> cacheStore;

  public PageStoreFactory(javax.inject.Provider<ReferralRepository> cacheStore) {
    this.cacheStore = cacheStore;
  }

  public static PageStoreFactory create(javax.inject.Provider<ReferralRepository> cacheStore) {
    return new PageStoreFactory(cacheStore);
  }

  public static MyReferralsViewModel newInstance(javax.inject.Provider<ReferralRepository> cacheStore) {
    return new MyReferralsViewModel(cacheStore.get());
  }

  @Override
  public MyReferralsViewModel get() {
    return newInstance(cacheStore);
  }
}
