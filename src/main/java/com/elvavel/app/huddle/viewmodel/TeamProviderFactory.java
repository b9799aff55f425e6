/*
 * Builds TaskDashboardViewModel objects. provideInstance fetches the repository and constructs the
 * view model, then fetches the notification server and sets it through MembersInjectorHelper.
 * get() passes both stored providers along, so each call yields a separate view model with freshly
 * fetched dependencies.
 */
package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import com.elvavel.app.notification2.MembersInjectorHelper;
import com.elvavel.app.notification2.NotificationServer;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TeamProviderFactory implements Factory<TaskDashboardViewModel> {
    private final Provider<NotificationServer> notificationServerProvider;
    private final Provider<HuddleRepository> huddleRepositoryProvider;

    /**
     * The parameter order is repository then notification server, and create matches it.
     */
    public TeamProviderFactory(Provider<HuddleRepository> huddleRepositoryProvider, Provider<NotificationServer> notificationServerProvider) {
        this.huddleRepositoryProvider = huddleRepositoryProvider;
        this.notificationServerProvider = notificationServerProvider;
    }

    @Override
    public TaskDashboardViewModel get() {
        return provideInstance(this.huddleRepositoryProvider, this.notificationServerProvider);
    }

    public static TeamProviderFactory create(Provider<HuddleRepository> huddleRepositoryProvider, Provider<NotificationServer> notificationServerProvider) {
        return new TeamProviderFactory(huddleRepositoryProvider, notificationServerProvider);
    }

    public static TaskDashboardViewModel provideInstance(Provider<HuddleRepository> huddleRepositoryProvider, Provider<NotificationServer> notificationServerProvider) {
        TaskDashboardViewModel taskDashboardViewModel = new TaskDashboardViewModel(huddleRepositoryProvider.get());
        // Follows construction, so the server is not available inside the view model's
        // constructor.
        MembersInjectorHelper.injectNotificationServer(taskDashboardViewModel, notificationServerProvider.get());
        return taskDashboardViewModel;
    }
}
