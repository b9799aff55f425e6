/*
 * Creates TeamSearchViewModel objects. The HuddleRepository provider is kept as given, and each
 * get() delegates to the static provideInstance, which fetches a repository and builds a new view
 * model.
 */
package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ScheduleItemProviderFactory implements Factory<TeamSearchViewModel> {
    private final Provider<HuddleRepository> huddleRepositoryProvider;

    public ScheduleItemProviderFactory(Provider<HuddleRepository> huddleRepositoryProvider) {
        this.huddleRepositoryProvider = huddleRepositoryProvider;
    }

    @Override
    public TeamSearchViewModel get() {
        return provideInstance(this.huddleRepositoryProvider);
    }

    public static ScheduleItemProviderFactory create(Provider<HuddleRepository> huddleRepositoryProvider) {
        return new ScheduleItemProviderFactory(huddleRepositoryProvider);
    }

    /**
     * Usable without a factory instance, but the caller must then supply the provider.
     */
    public static TeamSearchViewModel provideInstance(Provider<HuddleRepository> huddleRepositoryProvider) {
        return new TeamSearchViewModel(huddleRepositoryProvider.get());
    }
}
