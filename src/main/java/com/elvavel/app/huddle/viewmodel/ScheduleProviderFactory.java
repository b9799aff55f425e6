/*
 * Builds TaskListViewModel objects from two providers. provideInstance fetches the repository
 * first and passes it to the constructor, then fetches the notification server and sets it through
 * MembersInjectorHelper. get() forwards both stored providers, so each call returns a new, fully
 * set view model.
 */
package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import com.elvavel.app.notification2.MembersInjectorHelper;
import com.elvavel.app.notification2.NotificationServer;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ScheduleProviderFactory implements Factory<TaskListViewModel> {
    private final Provider<NotificationServer> notificationServerProvider;
    private final Provider<HuddleRepository> huddleRepositoryProvider;

    /**
     * The parameters run repository then notification server, while the fields are declared the
     * other way round. Callers must follow the parameter order.
     */
    public ScheduleProviderFactory(Provider<HuddleRepository> huddleRepositoryProvider, Provider<NotificationServer> notificationServerProvider) {
        this.huddleRepositoryProvider = huddleRepositoryProvider;
        this.notificationServerProvider = notificationServerProvider;
    }

    @Override
    public TaskListViewModel get() {
        return provideInstance(this.huddleRepositoryProvider, this.notificationServerProvider);
    }

    public static ScheduleProviderFactory create(Provider<HuddleRepository> huddleRepositoryProvider, Provider<NotificationServer> notificationServerProvider) {
        return new ScheduleProviderFactory(huddleRepositoryProvider, notificationServerProvider);
    }

    public static TaskListViewModel provideInstance(Provider<HuddleRepository> huddleRepositoryProvider, Provider<NotificationServer> notificationServerProvider) {
        TaskListViewModel taskListViewModel = new TaskListViewModel(huddleRepositoryProvider.get());
        // Happens after the constructor returns, so constructor code cannot see the server yet.
        MembersInjectorHelper.injectNotificationServer(taskListViewModel, notificationServerProvider.get());
        return taskListViewModel;
    }
}
