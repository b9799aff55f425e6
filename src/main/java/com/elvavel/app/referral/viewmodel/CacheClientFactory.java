package com.elvavel.app.referral.viewmodel;

import com.elvavel.app.referral.repository.ReferralRepository;
import com.elvavel.app.preference.PreferenceStore;

/**
 * Every get() builds a new ReferralViewModel, so no view model or dependency lookup is shared
 * between calls.
 */
public final class CacheClientFactory implements dagger.internal.Factory<ReferralViewModel> {
  private final javax.inject.Provider<ReferralRepository> cacheStore;

  private final javax.inject.Provider<PreferenceStore<Object>> resultSource;

  public CacheClientFactory(javax.inject.Provider<ReferralRepository> cacheStore,
      javax.inject.Provider<PreferenceStore<Object>> resultSource) {
    this.cacheStore = cacheStore;
    this.resultSource = resultSource;
  }

  public static CacheClientFactory create(javax.inject.Provider<ReferralRepository> cacheStore,
      javax.inject.Provider<PreferenceStore<Object>> resultSource) {
    return new CacheClientFactory(cacheStore, resultSource);
  }

  public static ReferralViewModel newInstance(javax.inject.Provider<ReferralRepository> cacheStore,
      javax.inject.Provider<PreferenceStore<Object>> resultSource) {
    // Java evaluates arguments left to right, so cacheStore.get() always runs before
    // resultSource.get(), each exactly once.
    return new ReferralViewModel(cacheStore.get(), resultSource.get());
  }

  @Override
  public ReferralViewModel get() {
    return newInstance(cacheStore, resultSource);
  }
}
