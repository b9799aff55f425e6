/*
 * Supplies TeamStatsViewModel instances. get() forwards the stored HuddleRepository provider to
 * the static provideInstance, which fetches a repository and constructs a new view model each
 * time.
 */
package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReportProviderFactory implements Factory<TeamStatsViewModel> {
    private final Provider<HuddleRepository> huddleRepositoryProvider;

    public ReportProviderFactory(Provider<HuddleRepository> huddleRepositoryProvider) {
        this.huddleRepositoryProvider = huddleRepositoryProvider;
    }

    @Override
    public TeamStatsViewModel get() {
        return provideInstance(this.huddleRepositoryProvider);
    }

    /**
     * Static route to a factory, equivalent to calling the constructor.
     */
    public static ReportProviderFactory create(Provider<HuddleRepository> huddleRepositoryProvider) {
        return new ReportProviderFactory(huddleRepositoryProvider);
    }

    public static TeamStatsViewModel provideInstance(Provider<HuddleRepository> huddleRepositoryProvider) {
        return new TeamStatsViewModel(huddleRepositoryProvider.get());
    }
}
