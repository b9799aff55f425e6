package com.elvavel.app.referral.viewmodel;

import com.elvavel.app.referral.repository.ReferralRepository;
import com.elvavel.app.preference.PreferenceStore;

/**
 * Every get() builds a new ReferralViewModel, so no view model or dependency lookup is shared
 * between calls.
 */
public final class CacheClientFactory implements i.a.d_2<ReferralViewModel> {
  private final m.a.a<ReferralRepository> cacheStore;

  private final m.a.a<PreferenceStore<Object>> resultSource;

  public CacheClientFactory(m.a.a<ReferralRepository> cacheStore,
      m.a.a<PreferenceStore<Object>> resultSource) {
    this.cacheStore = cacheStore;
    this.resultSource = resultSource;
  }

  public static CacheClientFactory create(m.a.a<ReferralRepository> cacheStore,
      m.a.a<PreferenceStore<Object>> resultSource) {
    return new CacheClientFactory(cacheStore, resultSource);
  }

  public static ReferralViewModel newInstance(m.a.a<ReferralRepository> cacheStore,
      m.a.a<PreferenceStore<Object>> resultSource) {
    // Java evaluates arguments left to right, so cacheStore.get() always runs before
    // resultSource.get(), each exactly once.
    return new ReferralViewModel(cacheStore.get(), resultSource.get());
  }

  @Override
  public ReferralViewModel get() {
    return newInstance(cacheStore, resultSource);
  }
}
