package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import i.a.d_2;
import m.a.a;

public final class ScheduleItemProviderFactory implements d_2<TeamSearchViewModel> {
    private final a<HuddleRepository> cacheProvider;

    public ScheduleItemProviderFactory(a<HuddleRepository> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    @Override
    public TeamSearchViewModel get() {
        return provideInstance(this.cacheProvider);
    }

    /**
     * Holds the provider without reading it; the repository is fetched only in get().
     */
    public static ScheduleItemProviderFactory create(a<HuddleRepository> cacheProvider) {
        return new ScheduleItemProviderFactory(cacheProvider);
    }

    /**
     * A new view model results from each call, built with the repository available then.
     */
    public static TeamSearchViewModel provideInstance(a<HuddleRepository> cacheProvider) {
        return new TeamSearchViewModel(cacheProvider.get());
    }
}
