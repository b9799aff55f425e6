package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import i.a.d_2;
import m.a.a;

public final class StatusProviderFactory implements d_2<HuddleCheckInViewModel> {
    private final a<HuddleRepository> cacheProvider;

    public StatusProviderFactory(a<HuddleRepository> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    @Override
    public HuddleCheckInViewModel get() {
        return provideInstance(this.cacheProvider);
    }

    /**
     * Only stores the provider; the repository is not fetched until get() runs.
     */
    public static StatusProviderFactory create(a<HuddleRepository> cacheProvider) {
        return new StatusProviderFactory(cacheProvider);
    }

    /**
     * Builds a new view model per call from what cacheProvider returns at that time.
     */
    public static HuddleCheckInViewModel provideInstance(a<HuddleRepository> cacheProvider) {
        return new HuddleCheckInViewModel(cacheProvider.get());
    }
}
