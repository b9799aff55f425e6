package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import com.elvavel.app.notification2.MembersInjectorHelper;
import com.elvavel.app.notification2.NotificationServer;
import i.a.d_2;
import m.a.a;

public final class HuddleHomeProviderFactory implements d_2<DashboardStatsViewModel> {
    private final a<NotificationServer> analyticsProvider;
    private final a<HuddleRepository> cacheProvider;

    public HuddleHomeProviderFactory(a<HuddleRepository> cacheProvider, a<NotificationServer> analyticsProvider) {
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
    public static HuddleHomeProviderFactory create(a<HuddleRepository> cacheProvider, a<NotificationServer> analyticsProvider) {
        return new HuddleHomeProviderFactory(cacheProvider, analyticsProvider);
    }

    /**
     * Construction takes only the repository; the notification server is set after the constructor
     * returns, so the constructor must not depend on it.
     */
    public static DashboardStatsViewModel provideInstance(a<HuddleRepository> cacheProvider, a<NotificationServer> analyticsProvider) {
        DashboardStatsViewModel dashboardStatsViewModel = new DashboardStatsViewModel(cacheProvider.get());
        MembersInjectorHelper.injectNotificationServer(dashboardStatsViewModel, analyticsProvider.get());
        return dashboardStatsViewModel;
    }
}
