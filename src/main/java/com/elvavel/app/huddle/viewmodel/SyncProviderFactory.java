package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import com.elvavel.app.notification2.MembersInjectorHelper;
import com.elvavel.app.notification2.NotificationServer;
import i.a.d_2;
import m.a.a;

public final class SyncProviderFactory implements d_2<UserCheckInViewModel> {
    private final a<NotificationServer> analyticsProvider;
    private final a<HuddleRepository> cacheProvider;

    public SyncProviderFactory(a<HuddleRepository> cacheProvider, a<NotificationServer> analyticsProvider) {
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
    public static SyncProviderFactory create(a<HuddleRepository> cacheProvider, a<NotificationServer> analyticsProvider) {
        return new SyncProviderFactory(cacheProvider, analyticsProvider);
    }

    /**
     * The repository goes to the constructor first; the notification server is injected only
     * afterwards, so the constructor cannot use it.
     */
    public static UserCheckInViewModel provideInstance(a<HuddleRepository> cacheProvider, a<NotificationServer> analyticsProvider) {
        UserCheckInViewModel userCheckInViewModel = new UserCheckInViewModel(cacheProvider.get());
        MembersInjectorHelper.injectNotificationServer(userCheckInViewModel, analyticsProvider.get());
        return userCheckInViewModel;
    }
}
