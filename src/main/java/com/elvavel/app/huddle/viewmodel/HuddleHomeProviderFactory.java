package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import com.elvavel.app.notification2.MembersInjectorHelper;
import com.elvavel.app.notification2.NotificationServer;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HuddleHomeProviderFactory implements Factory<DashboardStatsViewModel> {
    private final Provider<NotificationServer> analyticsProvider;
    private final Provider<HuddleRepository> cacheProvider;

    public HuddleHomeProviderFactory(Provider<HuddleRepository> cacheProvider, Provider<NotificationServer> analyticsProvider) {
        this.cacheProvider = cacheProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public DashboardStatsViewModel get() {
        return provideInstance(this.cacheProvider, this.analyticsProvider);
    }

    /**
     * Neither provider is read here; both are queried anew on every get().
     */
    public static HuddleHomeProviderFactory create(Provider<HuddleRepository> cacheProvider, Provider<NotificationServer> analyticsProvider) {
        return new HuddleHomeProviderFactory(cacheProvider, analyticsProvider);
    }

    /**
     * Construction takes only the repository; the notification server is set after the constructor
     * returns, so the constructor must not depend on it.
     */
    public static DashboardStatsViewModel provideInstance(Provider<HuddleRepository> cacheProvider, Provider<NotificationServer> analyticsProvider) {
        DashboardStatsViewModel dashboardStatsViewModel = new DashboardStatsViewModel(cacheProvider.get());
        MembersInjectorHelper.injectNotificationServer(dashboardStatsViewModel, analyticsProvider.get());
        return dashboardStatsViewModel;
    }
}
