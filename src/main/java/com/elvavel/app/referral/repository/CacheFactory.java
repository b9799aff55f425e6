/*
 * Builds a ReferralRepository for dagger. The factory keeps a Provider<ServiceFactory>, and each
 * get() passes it to newInstance, which fetches one ServiceFactory and constructs the repository.
 */
package com.elvavel.app.referral.repository;

import com.elvavel.app.data.provider.ServiceFactory;

import dagger.internal.Factory;

public final class CacheFactory implements Factory<ReferralRepository> {
  private final javax.inject.Provider<ServiceFactory> networkServiceProvider;

  public CacheFactory(javax.inject.Provider<ServiceFactory> networkServiceProvider) {
    this.networkServiceProvider = networkServiceProvider;
  }

  public static CacheFactory create(javax.inject.Provider<ServiceFactory> networkServiceProvider) {
    return new CacheFactory(networkServiceProvider);
  }

  /**
   * Takes the provider rather than a ServiceFactory and resolves it here, so each call asks the
   * provider again.
   */
  public static ReferralRepository newInstance(javax.inject.Provider<ServiceFactory> networkServiceProvider) {
    return new ReferralRepository(networkServiceProvider.get());
  }

  @Override
  public ReferralRepository get() {
    return newInstance(networkServiceProvider);
  }
}
