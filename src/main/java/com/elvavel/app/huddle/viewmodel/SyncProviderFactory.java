/*
 * Builds UserCheckInViewModel objects. The repository from its provider is passed to the
 * constructor, and afterwards the notification server from the second provider is set through
 * MembersInjectorHelper. get() forwards both stored providers to the static provideInstance, so
 * every call creates a new view model with both dependencies fetched at that time.
 */
package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import com.elvavel.app.notification2.MembersInjectorHelper;
import com.elvavel.app.notification2.NotificationServer;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SyncProviderFactory implements Factory<UserCheckInViewModel> {
    private final Provider<NotificationServer> notificationServerProvider;
    private final Provider<HuddleRepository> huddleRepositoryProvider;

    /**
     * The repository provider comes first and the notification server provider second, which is
     * the reverse of the field order.
     */
    public SyncProviderFactory(Provider<HuddleRepository> huddleRepositoryProvider, Provider<NotificationServer> notificationServerProvider) {
        this.huddleRepositoryProvider = huddleRepositoryProvider;
        this.notificationServerProvider = notificationServerProvider;
    }

    @Override
    public UserCheckInViewModel get() {
        return provideInstance(this.huddleRepositoryProvider, this.notificationServerProvider);
    }

    public static SyncProviderFactory create(Provider<HuddleRepository> huddleRepositoryProvider, Provider<NotificationServer> notificationServerProvider) {
        return new SyncProviderFactory(huddleRepositoryProvider, notificationServerProvider);
    }

    public static UserCheckInViewModel provideInstance(Provider<HuddleRepository> huddleRepositoryProvider, Provider<NotificationServer> notificationServerProvider) {
        UserCheckInViewModel userCheckInViewModel = new UserCheckInViewModel(huddleRepositoryProvider.get());
        // Runs only after construction, so the server is absent while the constructor executes.
        MembersInjectorHelper.injectNotificationServer(userCheckInViewModel, notificationServerProvider.get());
        return userCheckInViewModel;
    }
}
