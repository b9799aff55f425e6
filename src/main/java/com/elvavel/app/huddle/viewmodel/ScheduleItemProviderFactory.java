package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ScheduleItemProviderFactory implements Factory<TeamSearchViewModel> {
    private final Provider<HuddleRepository> cacheProvider;

    public ScheduleItemProviderFactory(Provider<HuddleRepository> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    @Override
    public TeamSearchViewModel get() {
        return provideInstance(this.cacheProvider);
    }

    /**
     * Holds the provider without reading it; the repository is fetched only in get().
     */
    public static ScheduleItemProviderFactory create(Provider<HuddleRepository> cacheProvider) {
        return new ScheduleItemProviderFactory(cacheProvider);
    }

    /**
     * A new view model results from each call, built with the repository available then.
     */
    public static TeamSearchViewModel provideInstance(Provider<HuddleRepository> cacheProvider) {
        return new TeamSearchViewModel(cacheProvider.get());
    }
}
