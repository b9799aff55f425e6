package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import i.a.d_2;
import m.a.a;

public final class HistoryProviderFactory implements d_2<CheckInDateViewModel> {
    private final a<HuddleRepository> cacheProvider;

    public HistoryProviderFactory(a<HuddleRepository> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    @Override
    public CheckInDateViewModel get() {
        return provideInstance(this.cacheProvider);
    }

    /**
     * Keeps the provider unread; the repository is fetched only when get() runs.
     */
    public static HistoryProviderFactory create(a<HuddleRepository> cacheProvider) {
        return new HistoryProviderFactory(cacheProvider);
    }

    /**
     * Creates a new view model on each call with the repository supplied then.
     */
    public static CheckInDateViewModel provideInstance(a<HuddleRepository> cacheProvider) {
        return new CheckInDateViewModel(cacheProvider.get());
    }
}
