package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import com.elvavel.app.notification2.MembersInjectorHelper;
import com.elvavel.app.notification2.NotificationServer;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ScheduleProviderFactory implements Factory<TaskListViewModel> {
    private final Provider<NotificationServer> analyticsProvider;
    private final Provider<HuddleRepository> cacheProvider;

    public ScheduleProviderFactory(Provider<HuddleRepository> cacheProvider, Provider<NotificationServer> analyticsProvider) {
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
    public static ScheduleProviderFactory create(Provider<HuddleRepository> cacheProvider, Provider<NotificationServer> analyticsProvider) {
        return new ScheduleProviderFactory(cacheProvider, analyticsProvider);
    }

    /**
     * The repository is passed at construction; the notification server arrives only after, so the
     * constructor runs without it.
     */
    public static TaskListViewModel provideInstance(Provider<HuddleRepository> cacheProvider, Provider<NotificationServer> analyticsProvider) {
        TaskListViewModel taskListViewModel = new TaskListViewModel(cacheProvider.get());
        MembersInjectorHelper.injectNotificationServer(taskListViewModel, analyticsProvider.get());
        return taskListViewModel;
    }
}
