/*
 * Builds LeaveRepository instances for Dagger from three providers: a ServiceFactory, a
 * PreferenceStore and an AppDisplayHelper. create only stores the providers, so nothing is
 * resolved until get runs. get then goes through newInstance, which asks each provider for its
 * value and passes the three to the constructor. A new repository is made on every get call, so
 * any sharing depends on how the component scopes this factory.
 */
package com.elvavel.app.features.leave.repository;

import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

import dagger.internal.Factory;

/**
 * Factory for the {@link com.elvavel.app.features.leave.repository.LeaveRepository}.
 */
public final class CoreServiceFactory implements Factory<LeaveRepository> {

    /**
     * Providers are kept rather than their values, so each get call resolves them afresh.
     */
    private final javax.inject.Provider<ServiceFactory> serviceFactoryProvider;
    private final javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider;
    private final javax.inject.Provider<AppDisplayHelper> appDisplayHelperProvider;

    public CoreServiceFactory(
            javax.inject.Provider<ServiceFactory> serviceFactoryProvider,
            javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider,
            javax.inject.Provider<AppDisplayHelper> appDisplayHelperProvider) {
        this.serviceFactoryProvider = serviceFactoryProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
        this.appDisplayHelperProvider = appDisplayHelperProvider;
    }

    public static CoreServiceFactory create(
            javax.inject.Provider<ServiceFactory> serviceFactoryProvider,
            javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider,
            javax.inject.Provider<AppDisplayHelper> appDisplayHelperProvider) {
        return new CoreServiceFactory(serviceFactoryProvider, preferenceStoreProvider, appDisplayHelperProvider);
    }

    /**
     * Resolves the providers left to right, service factory first, in the order the
     * LeaveRepository constructor takes them; a provider that throws stops construction before the
     * repository exists.
     */
    public static LeaveRepository newInstance(
            javax.inject.Provider<ServiceFactory> serviceFactoryProvider,
            javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider,
            javax.inject.Provider<AppDisplayHelper> appDisplayHelperProvider) {
        return new LeaveRepository(
                serviceFactoryProvider.get(),
                preferenceStoreProvider.get(),
                appDisplayHelperProvider.get());
    }

    @Override
    public LeaveRepository get() {
        return newInstance(serviceFactoryProvider, preferenceStoreProvider, appDisplayHelperProvider);
    }
}
