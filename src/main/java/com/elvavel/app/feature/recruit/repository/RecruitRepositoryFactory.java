package com.elvavel.app.feature.recruit.repository;

import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.preference.PreferenceStore;
import i.a.d_2;

/**
 * Builds the RecruitRepository in this package, not the com.elvavel.app.ats.repository one that
 * the view model factories use.
 */
public final class RecruitRepositoryFactory implements d_2<RecruitRepository> {
  private final m.a.a<ServiceFactory> serviceFactoryProvider;

  private final m.a.a<PreferenceStore<Object>> preferenceStoreProvider;

  public RecruitRepositoryFactory(m.a.a<ServiceFactory> serviceFactoryProvider, m.a.a<PreferenceStore<Object>> preferenceStoreProvider) {  
    this.serviceFactoryProvider = serviceFactoryProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  public static RecruitRepositoryFactory create(m.a.a<ServiceFactory> serviceFactoryProvider, m.a.a<PreferenceStore<Object>> preferenceStoreProvider) {
    return new RecruitRepositoryFactory(serviceFactoryProvider, preferenceStoreProvider);
  }

  /**
   * Both handles are read here, service factory first; if either get() throws, no repository is
   * built.
   */
  public static RecruitRepository newInstance(m.a.a<ServiceFactory> serviceFactoryProvider, m.a.a<PreferenceStore<Object>> preferenceStoreProvider) {
    return new RecruitRepository(serviceFactoryProvider.get(), preferenceStoreProvider.get());
  }

  @Override
  public RecruitRepository get() {
    return newInstance(serviceFactoryProvider, preferenceStoreProvider);
  }
}
