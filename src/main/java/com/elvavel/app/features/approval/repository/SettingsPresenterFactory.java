package com.elvavel.app.features.approval.repository;

import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies a fresh LeaveApprovalRepository on every get(); it keeps only the three providers, so
 * no repository state lives here.
 */
public final class SettingsPresenterFactory implements Factory<LeaveApprovalRepository> {
    private final Provider<ServiceFactory> sessionManagerProvider;

    private final Provider<PreferenceStore<Object>> storeProvider;

    private final Provider<AppDisplayHelper> appUtilsProvider;

    public SettingsPresenterFactory(Provider<ServiceFactory> sessionManagerProvider,
                                    Provider<PreferenceStore<Object>> storeProvider,
                                    Provider<AppDisplayHelper> appUtilsProvider) {
        this.sessionManagerProvider = sessionManagerProvider;
        this.storeProvider = storeProvider;
        this.appUtilsProvider = appUtilsProvider;
    }

    @Override
    public LeaveApprovalRepository get() {
        return newInstance(sessionManagerProvider, storeProvider, appUtilsProvider);
    }

    public static SettingsPresenterFactory create(Provider<ServiceFactory> sessionManagerProvider,
                                                 Provider<PreferenceStore<Object>> storeProvider,
                                                 Provider<AppDisplayHelper> appUtilsProvider) {
        return new SettingsPresenterFactory(sessionManagerProvider, storeProvider, appUtilsProvider);
    }

    public static LeaveApprovalRepository newInstance(Provider<ServiceFactory> sessionManagerProvider,
                                                      Provider<PreferenceStore<Object>> storeProvider,
                                                      Provider<AppDisplayHelper> appUtilsProvider) {
        // All three providers are queried left to right on each call; their order must match
        // LeaveApprovalRepository's constructor, which takes ServiceFactory, PreferenceStore and
        // AppDisplayHelper in that sequence.
        return new LeaveApprovalRepository(sessionManagerProvider.get(), storeProvider.get(), appUtilsProvider.get());
    }
}
