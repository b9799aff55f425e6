package com.elvavel.app.di.providers2;

import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

import i.a.d_2;

public final class ServiceProviderFactory implements d_2<AttendanceRepository> {
    private final m.a.a<ServiceFactory> appProvider;
    private final m.a.a<PreferenceStore<Object>> busProvider;
    private final m.a.a<AppDisplayHelper> utilsProvider;

    /**
     * Parameter order is fixed: ServiceFactory, then PreferenceStore, then AppDisplayHelper,
     * matching the AttendanceRepository constructor.
     */
    public ServiceProviderFactory(m.a.a<ServiceFactory> provider, m.a.a<PreferenceStore<Object>> provider2, m.a.a<AppDisplayHelper> provider3) {
        this.appProvider = provider;
        this.busProvider = provider2;
        this.utilsProvider = provider3;
    }

    public static ServiceProviderFactory create(m.a.a<ServiceFactory> provider, m.a.a<PreferenceStore<Object>> provider2, m.a.a<AppDisplayHelper> provider3) {
        return new ServiceProviderFactory(provider, provider2, provider3);
    }

    /**
     * Each call builds a new AttendanceRepository. All three dependencies are fetched from their
     * providers at that moment, in constructor order.
     */
    public static AttendanceRepository newInstance(m.a.a<ServiceFactory> provider, m.a.a<PreferenceStore<Object>> provider2, m.a.a<AppDisplayHelper> provider3) {
        return new AttendanceRepository(provider.get(), provider2.get(), provider3.get());
    }

    @Override
    public AttendanceRepository get() {
        return newInstance(this.appProvider, this.busProvider, this.utilsProvider);
    }
}
