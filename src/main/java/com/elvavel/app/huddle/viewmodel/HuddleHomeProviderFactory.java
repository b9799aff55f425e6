/*
 * Builds DashboardStatsViewModel objects in two steps. The repository from its provider goes into
 * the constructor, then the notification server from the second provider is set through
 * MembersInjectorHelper. get() forwards both stored providers to the static provideInstance, so
 * every call yields a new view model with freshly fetched dependencies.
 */
package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import com.elvavel.app.notification2.MembersInjectorHelper;
import com.elvavel.app.notification2.NotificationServer;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HuddleHomeProviderFactory implements Factory<DashboardStatsViewModel> {
    private final Provider<NotificationServer> notificationServerProvider;
    private final Provider<HuddleRepository> huddleRepositoryProvider;

    /**
     * Takes the repository provider first and the notification server provider second, and create
     * uses the same order.
     */
    public HuddleHomeProviderFactory(Provider<HuddleRepository> huddleRepositoryProvider, Provider<NotificationServer> notificationServerProvider) {
        this.huddleRepositoryProvider = huddleRepositoryProvider;
        this.notificationServerProvider = notificationServerProvider;
    }

    @Override
    public DashboardStatsViewModel get() {
        return provideInstance(this.huddleRepositoryProvider, this.notificationServerProvider);
    }

    public static HuddleHomeProviderFactory create(Provider<HuddleRepository> huddleRepositoryProvider, Provider<NotificationServer> notificationServerProvider) {
        return new HuddleHomeProviderFactory(huddleRepositoryProvider, notificationServerProvider);
    }

    public static DashboardStatsViewModel provideInstance(Provider<HuddleRepository> huddleRepositoryProvider, Provider<NotificationServer> notificationServerProvider) {
        DashboardStatsViewModel dashboardStatsViewModel = new DashboardStatsViewModel(huddleRepositoryProvider.get());
        // Runs after construction, so the server is not yet set while the view model's constructor
        // executes.
        MembersInjectorHelper.injectNotificationServer(dashboardStatsViewModel, notificationServerProvider.get());
        return dashboardStatsViewModel;
    }
}
