package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import com.elvavel.app.notification2.MembersInjectorHelper;
import com.elvavel.app.notification2.NotificationServer;
import i.a.d_2;
import m.a.a;

public final class TeamProviderFactory implements d_2<TaskDashboardViewModel> {
    private final a<NotificationServer> analyticsProvider;
    private final a<HuddleRepository> cacheProvider;

    public TeamProviderFactory(a<HuddleRepository> cacheProvider, a<NotificationServer> analyticsProvider) {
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
    public static TeamProviderFactory create(a<HuddleRepository> cacheProvider, a<NotificationServer> analyticsProvider) {
        return new TeamProviderFactory(cacheProvider, analyticsProvider);
    }

    /**
     * The view model is built from the repository first and receives the notification server only
     * afterwards, so construction cannot touch it.
     */
    public static TaskDashboardViewModel provideInstance(a<HuddleRepository> cacheProvider, a<NotificationServer> analyticsProvider) {
        TaskDashboardViewModel taskDashboardViewModel = new TaskDashboardViewModel(cacheProvider.get());
        MembersInjectorHelper.injectNotificationServer(taskDashboardViewModel, analyticsProvider.get());
        return taskDashboardViewModel;
    }
}
