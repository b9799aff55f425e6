package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import com.elvavel.app.notification2.MembersInjectorHelper;
import com.elvavel.app.notification2.NotificationServer;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SyncProviderFactory implements Factory<UserCheckInViewModel> {
    private final Provider<NotificationServer> analyticsProvider;
    private final Provider<HuddleRepository> cacheProvider;

    public SyncProviderFactory(Provider<HuddleRepository> cacheProvider, Provider<NotificationServer> analyticsProvider) {
        this.cacheProvider = cacheProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public UserCheckInViewModel get() {
        return provideInstance(this.cacheProvider, this.analyticsProvider);
    }

    /**
     * create() reads neither provider; both are read again on each get().
     */
    public static SyncProviderFactory create(Provider<HuddleRepository> cacheProvider, Provider<NotificationServer> analyticsProvider) {
        return new SyncProviderFactory(cacheProvider, analyticsProvider);
    }

    /**
     * The repository goes to the constructor first; the notification server is injected only
     * afterwards, so the constructor cannot use it.
     */
    public static UserCheckInViewModel provideInstance(Provider<HuddleRepository> cacheProvider, Provider<NotificationServer> analyticsProvider) {
        UserCheckInViewModel userCheckInViewModel = new UserCheckInViewModel(cacheProvider.get());
        MembersInjectorHelper.injectNotificationServer(userCheckInViewModel, analyticsProvider.get());
        return userCheckInViewModel;
    }
}
