/*
 * Factory that builds an AttendanceRepository from three dependencies: a ServiceFactory, a
 * PreferenceStore and an AppDisplayHelper. The constructor and create() only keep the three
 * providers, and nothing is resolved until get() hands them to newInstance(). That method reads
 * each provider in argument order and passes the results to the repository constructor, so every
 * get() yields a new repository.
 */
package com.elvavel.app.di.providers2;

import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

import dagger.internal.Factory;

public final class ServiceProviderFactory implements Factory<AttendanceRepository> {
    private final javax.inject.Provider<ServiceFactory> serviceFactoryProvider;
    private final javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider;
    private final javax.inject.Provider<AppDisplayHelper> appDisplayHelperProvider;

    public ServiceProviderFactory(javax.inject.Provider<ServiceFactory> serviceFactoryProvider, javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider, javax.inject.Provider<AppDisplayHelper> appDisplayHelperProvider) {
        this.serviceFactoryProvider = serviceFactoryProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
        this.appDisplayHelperProvider = appDisplayHelperProvider;
    }

    public static ServiceProviderFactory create(javax.inject.Provider<ServiceFactory> serviceFactoryProvider, javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider, javax.inject.Provider<AppDisplayHelper> appDisplayHelperProvider) {
        return new ServiceProviderFactory(serviceFactoryProvider, preferenceStoreProvider, appDisplayHelperProvider);
    }

    /**
     * Calls get() on all three providers on every call, so whether repositories share one
     * ServiceFactory, store or helper depends on how each provider is scoped, not on this factory.
     */
    public static AttendanceRepository newInstance(javax.inject.Provider<ServiceFactory> serviceFactoryProvider, javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider, javax.inject.Provider<AppDisplayHelper> appDisplayHelperProvider) {
        return new AttendanceRepository(serviceFactoryProvider.get(), preferenceStoreProvider.get(), appDisplayHelperProvider.get());
    }

    @Override
    public AttendanceRepository get() {
        return newInstance(this.serviceFactoryProvider, this.preferenceStoreProvider, this.appDisplayHelperProvider);
    }
}
