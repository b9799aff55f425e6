/*
 * Builds LeaveApprovalRepository instances from three providers held since construction: a
 * ServiceFactory, a PreferenceStore and an AppDisplayHelper. Each get call goes through the static
 * newInstance, which asks every provider for a value at that moment and passes them to the
 * repository constructor in that order, so every call yields a new repository.
 */
package com.elvavel.app.features.approval.repository;

import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SettingsPresenterFactory implements Factory<LeaveApprovalRepository> {
    private final Provider<ServiceFactory> serviceFactoryProvider;

    private final Provider<PreferenceStore<Object>> preferenceStoreProvider;

    private final Provider<AppDisplayHelper> appDisplayHelperProvider;

    /**
     * Stores the providers without calling them; nothing is resolved until get runs.
     */
    public SettingsPresenterFactory(Provider<ServiceFactory> serviceFactoryProvider,
                                    Provider<PreferenceStore<Object>> preferenceStoreProvider,
                                    Provider<AppDisplayHelper> appDisplayHelperProvider) {
        this.serviceFactoryProvider = serviceFactoryProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
        this.appDisplayHelperProvider = appDisplayHelperProvider;
    }

    @Override
    public LeaveApprovalRepository get() {
        return newInstance(serviceFactoryProvider, preferenceStoreProvider, appDisplayHelperProvider);
    }

    /**
     * Static entry point equivalent to the constructor, so callers can obtain the factory without
     * using new.
     */
    public static SettingsPresenterFactory create(Provider<ServiceFactory> serviceFactoryProvider,
                                                 Provider<PreferenceStore<Object>> preferenceStoreProvider,
                                                 Provider<AppDisplayHelper> appDisplayHelperProvider) {
        return new SettingsPresenterFactory(serviceFactoryProvider, preferenceStoreProvider, appDisplayHelperProvider);
    }

    public static LeaveApprovalRepository newInstance(Provider<ServiceFactory> serviceFactoryProvider,
                                                      Provider<PreferenceStore<Object>> preferenceStoreProvider,
                                                      Provider<AppDisplayHelper> appDisplayHelperProvider) {
        // Provider values are fetched in argument order, service factory first; if any provider
        // throws, no repository is built.
        return new LeaveApprovalRepository(serviceFactoryProvider.get(), preferenceStoreProvider.get(), appDisplayHelperProvider.get());
    }
}
