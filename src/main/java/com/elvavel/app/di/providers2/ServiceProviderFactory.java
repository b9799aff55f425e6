package com.elvavel.app.di.providers2;

import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

import dagger.internal.Factory;

public final class ServiceProviderFactory implements Factory<AttendanceRepository> {
    private final javax.inject.Provider<ServiceFactory> appProvider;
    private final javax.inject.Provider<PreferenceStore<Object>> busProvider;
    private final javax.inject.Provider<AppDisplayHelper> utilsProvider;

    /**
     * Parameter order is fixed: ServiceFactory, then PreferenceStore, then AppDisplayHelper,
     * matching the AttendanceRepository constructor.
     */
    public ServiceProviderFactory(javax.inject.Provider<ServiceFactory> provider, javax.inject.Provider<PreferenceStore<Object>> provider2, javax.inject.Provider<AppDisplayHelper> provider3) {
        this.appProvider = provider;
        this.busProvider = provider2;
        this.utilsProvider = provider3;
    }

    public static ServiceProviderFactory create(javax.inject.Provider<ServiceFactory> provider, javax.inject.Provider<PreferenceStore<Object>> provider2, javax.inject.Provider<AppDisplayHelper> provider3) {
        return new ServiceProviderFactory(provider, provider2, provider3);
    }

    /**
     * Each call builds a new AttendanceRepository. All three dependencies are fetched from their
     * providers at that moment, in constructor order.
     */
    public static AttendanceRepository newInstance(javax.inject.Provider<ServiceFactory> provider, javax.inject.Provider<PreferenceStore<Object>> provider2, javax.inject.Provider<AppDisplayHelper> provider3) {
        return new AttendanceRepository(provider.get(), provider2.get(), provider3.get());
    }

    @Override
    public AttendanceRepository get() {
        return newInstance(this.appProvider, this.busProvider, this.utilsProvider);
    }
}
