package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HistoryProviderFactory implements Factory<CheckInDateViewModel> {
    private final Provider<HuddleRepository> cacheProvider;

    public HistoryProviderFactory(Provider<HuddleRepository> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    @Override
    public CheckInDateViewModel get() {
        return provideInstance(this.cacheProvider);
    }

    /**
     * Keeps the provider unread; the repository is fetched only when get() runs.
     */
    public static HistoryProviderFactory create(Provider<HuddleRepository> cacheProvider) {
        return new HistoryProviderFactory(cacheProvider);
    }

    /**
     * Creates a new view model on each call with the repository supplied then.
     */
    public static CheckInDateViewModel provideInstance(Provider<HuddleRepository> cacheProvider) {
        return new CheckInDateViewModel(cacheProvider.get());
    }
}
