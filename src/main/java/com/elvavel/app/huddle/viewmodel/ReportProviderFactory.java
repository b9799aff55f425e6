package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReportProviderFactory implements Factory<TeamStatsViewModel> {
    private final Provider<HuddleRepository> cacheProvider;

    public ReportProviderFactory(Provider<HuddleRepository> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    @Override
    public TeamStatsViewModel get() {
        return provideInstance(this.cacheProvider);
    }

    /**
     * Only captures the provider; no repository is requested until get() runs.
     */
    public static ReportProviderFactory create(Provider<HuddleRepository> cacheProvider) {
        return new ReportProviderFactory(cacheProvider);
    }

    /**
     * Builds a distinct view model per call; this factory never reuses one.
     */
    public static TeamStatsViewModel provideInstance(Provider<HuddleRepository> cacheProvider) {
        return new TeamStatsViewModel(cacheProvider.get());
    }
}
