package com.elvavel.app.referral.viewmodel;

import com.elvavel.app.referral.repository.ReferralRepository;

/**
 * Each get() builds a new ReferJobSearchViewModel from one fresh cacheStore.get() call; no
 * instance is reused here.
 */
public final class ReaderFactory implements i.a.d_2<ReferJobSearchViewModel> {
  private final m.a.a<ReferralRepository> cacheStore;

  public ReaderFactory(m.a.a<ReferralRepository> cacheStore) {
    this.cacheStore = cacheStore;
  }

  public static ReaderFactory create(m.a.a<ReferralRepository> cacheStore) {
    return new ReaderFactory(cacheStore);
  }

  public static ReferJobSearchViewModel newInstance(m.a.a<ReferralRepository> cacheStore) {
    return new ReferJobSearchViewModel(cacheStore.get());
  }

  @Override
  public ReferJobSearchViewModel get() {
    return newInstance(cacheStore);
  }
}
