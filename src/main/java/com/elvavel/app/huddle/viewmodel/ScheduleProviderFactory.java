package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import com.elvavel.app.notification2.MembersInjectorHelper;
import com.elvavel.app.notification2.NotificationServer;
import i.a.d_2;
import m.a.a;

public final class ScheduleProviderFactory implements d_2<TaskListViewModel> {
    private final a<NotificationServer> analyticsProvider;
    private final a<HuddleRepository> cacheProvider;

    public ScheduleProviderFactory(a<HuddleRepository> cacheProvider, a<NotificationServer> analyticsProvider) {
        this.cacheProvider = cacheProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public TaskListViewModel get() {
        return provideInstance(this.cacheProvider, this.analyticsProvider);
    }

    /**
     * No provider is called here; the repository and server are fetched on each get().
     */
    public static ScheduleProviderFactory create(a<HuddleRepository> cacheProvider, a<NotificationServer> analyticsProvider) {
        return new ScheduleProviderFactory(cacheProvider, analyticsProvider);
    }

    /**
     * The repository is passed at construction; the notification server arrives only after, so the
     * constructor runs without it.
     */
    public static TaskListViewModel provideInstance(a<HuddleRepository> cacheProvider, a<NotificationServer> analyticsProvider) {
        TaskListViewModel taskListViewModel = new TaskListViewModel(cacheProvider.get());
        MembersInjectorHelper.injectNotificationServer(taskListViewModel, analyticsProvider.get());
        return taskListViewModel;
    }
}
