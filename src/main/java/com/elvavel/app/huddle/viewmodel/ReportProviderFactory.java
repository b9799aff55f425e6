package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import i.a.d_2;
import m.a.a;

public final class ReportProviderFactory implements d_2<TeamStatsViewModel> {
    private final a<HuddleRepository> cacheProvider;

    public ReportProviderFactory(a<HuddleRepository> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    @Override
    public TeamStatsViewModel get() {
        return provideInstance(this.cacheProvider);
    }

    /**
     * Only captures the provider; no repository is requested until get() runs.
     */
    public static ReportProviderFactory create(a<HuddleRepository> cacheProvider) {
        return new ReportProviderFactory(cacheProvider);
    }

    /**
     * Builds a distinct view model per call; this factory never reuses one.
     */
    public static TeamStatsViewModel provideInstance(a<HuddleRepository> cacheProvider) {
        return new TeamStatsViewModel(cacheProvider.get());
    }
}
