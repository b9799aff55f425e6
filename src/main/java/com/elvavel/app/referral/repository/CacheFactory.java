package com.elvavel.app.referral.repository;

import com.elvavel.app.data.provider.ServiceFactory;

import i.a.d_2;

/**
 * Each get() builds a new ReferralRepository; nothing is kept between calls, so two calls never
 * share an instance.
 */
public final class CacheFactory implements d_2<ReferralRepository> {
  private final m.a.a<ServiceFactory> networkServiceProvider;

  public CacheFactory(m.a.a<ServiceFactory> networkServiceProvider) {
    this.networkServiceProvider = networkServiceProvider;
  }

  public static CacheFactory create(m.a.a<ServiceFactory> networkServiceProvider) {
    return new CacheFactory(networkServiceProvider);
  }

  public static ReferralRepository newInstance(m.a.a<ServiceFactory> networkServiceProvider) {
    // networkServiceProvider.get() runs once per call, before the constructor.
    return new ReferralRepository(networkServiceProvider.get());
  }

  @Override
  public ReferralRepository get() {
    return newInstance(networkServiceProvider);
  }
}
