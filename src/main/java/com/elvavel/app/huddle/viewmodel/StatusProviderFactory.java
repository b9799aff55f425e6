package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class StatusProviderFactory implements Factory<HuddleCheckInViewModel> {
    private final Provider<HuddleRepository> cacheProvider;

    public StatusProviderFactory(Provider<HuddleRepository> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    @Override
    public HuddleCheckInViewModel get() {
        return provideInstance(this.cacheProvider);
    }

    /**
     * Only stores the provider; the repository is not fetched until get() runs.
     */
    public static StatusProviderFactory create(Provider<HuddleRepository> cacheProvider) {
        return new StatusProviderFactory(cacheProvider);
    }

    /**
     * Builds a new view model per call from what cacheProvider returns at that time.
     */
    public static HuddleCheckInViewModel provideInstance(Provider<HuddleRepository> cacheProvider) {
        return new HuddleCheckInViewModel(cacheProvider.get());
    }
}
