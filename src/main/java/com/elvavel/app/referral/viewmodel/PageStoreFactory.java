package com.elvavel.app.referral.viewmodel;

import com.elvavel.app.referral.repository.ReferralRepository;

/**
 * Each get() builds a new MyReferralsViewModel from one fresh cacheStore.get() call; no instance
 * is reused here.
 */
public final class PageStoreFactory implements i.a.d_2<MyReferralsViewModel> {
  private final m.a.a<ReferralRepository> cacheStore;

  public PageStoreFactory(m.a.a<ReferralRepository> cacheStore) {
    this.cacheStore = cacheStore;
  }

  public static PageStoreFactory create(m.a.a<ReferralRepository> cacheStore) {
    return new PageStoreFactory(cacheStore);
  }

  public static MyReferralsViewModel newInstance(m.a.a<ReferralRepository> cacheStore) {
    return new MyReferralsViewModel(cacheStore.get());
  }

  @Override
  public MyReferralsViewModel get() {
    return newInstance(cacheStore);
  }
}
