package com.elvavel.app.features.leave.repository;

import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

import dagger.internal.Factory;

/**
 * Factory for the {@link com.elvavel.app.features.leave.repository.LeaveRepository}.
 */
public final class CoreServiceFactory implements Factory<LeaveRepository> {

    private final javax.inject.Provider<ServiceFactory> dataSourceProvider;
    private final javax.inject.Provider<PreferenceStore<Object>> cacheProvider;
    private final javax.inject.Provider<AppDisplayHelper> prefsProvider;

    /**
     * Only stores the three holders. No get() is called here, so nothing is resolved until get()
     * runs on this factory.
     */
    public CoreServiceFactory(
            javax.inject.Provider<ServiceFactory> dataSourceProvider,
            javax.inject.Provider<PreferenceStore<Object>> cacheProvider,
            javax.inject.Provider<AppDisplayHelper> prefsProvider) {
        this.dataSourceProvider = dataSourceProvider;
        this.cacheProvider = cacheProvider;
        this.prefsProvider = prefsProvider;
    }

    public static CoreServiceFactory create(
            javax.inject.Provider<ServiceFactory> dataSourceProvider,
            javax.inject.Provider<PreferenceStore<Object>> cacheProvider,
            javax.inject.Provider<AppDisplayHelper> prefsProvider) {
        return new CoreServiceFactory(dataSourceProvider, cacheProvider, prefsProvider);
    }

    /**
     * Calls get() once on each holder, in declared order, and passes the results by position to
     * the LeaveRepository constructor.
     */
    public static LeaveRepository newInstance(
            javax.inject.Provider<ServiceFactory> dataSourceProvider,
            javax.inject.Provider<PreferenceStore<Object>> cacheProvider,
            javax.inject.Provider<AppDisplayHelper> prefsProvider) {
        return new LeaveRepository(
                dataSourceProvider.get(),
                cacheProvider.get(),
                prefsProvider.get());
    }

    /**
     * Each call builds a new LeaveRepository. Whether its three dependencies are shared between
     * calls depends only on what the holders return.
     */
    @Override
    public LeaveRepository get() {
        return newInstance(dataSourceProvider, cacheProvider, prefsProvider);
    }
}
