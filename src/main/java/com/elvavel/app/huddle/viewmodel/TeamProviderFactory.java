package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import com.elvavel.app.notification2.MembersInjectorHelper;
import com.elvavel.app.notification2.NotificationServer;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TeamProviderFactory implements Factory<TaskDashboardViewModel> {
    private final Provider<NotificationServer> analyticsProvider;
    private final Provider<HuddleRepository> cacheProvider;

    public TeamProviderFactory(Provider<HuddleRepository> cacheProvider, Provider<NotificationServer> analyticsProvider) {
        this.cacheProvider = cacheProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public TaskDashboardViewModel get() {
        return provideInstance(this.cacheProvider, this.analyticsProvider);
    }

    /**
     * Both providers are kept unread; each get() resolves them again in repository-then-server
     * order.
     */
    public static TeamProviderFactory create(Provider<HuddleRepository> cacheProvider, Provider<NotificationServer> analyticsProvider) {
        return new TeamProviderFactory(cacheProvider, analyticsProvider);
    }

    /**
     * The view model is built from the repository first and receives the notification server only
     * afterwards, so construction cannot touch it.
     */
    public static TaskDashboardViewModel provideInstance(Provider<HuddleRepository> cacheProvider, Provider<NotificationServer> analyticsProvider) {
        TaskDashboardViewModel taskDashboardViewModel = new TaskDashboardViewModel(cacheProvider.get());
        MembersInjectorHelper.injectNotificationServer(taskDashboardViewModel, analyticsProvider.get());
        return taskDashboardViewModel;
    }
}
