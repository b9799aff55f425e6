/*
 * Supplies HuddleListViewModel instances. get() hands the stored HuddleRepository provider to the
 * static provideInstance, which fetches a repository and constructs a new view model on every
 * call.
 */
package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MetricsProviderFactory implements Factory<HuddleListViewModel> {
    private final Provider<HuddleRepository> huddleRepositoryProvider;

    public MetricsProviderFactory(Provider<HuddleRepository> huddleRepositoryProvider) {
        this.huddleRepositoryProvider = huddleRepositoryProvider;
    }

    @Override
    public HuddleListViewModel get() {
        // The provider itself is passed, not its value, so the repository is fetched only inside
        // provideInstance.
        return provideInstance(this.huddleRepositoryProvider);
    }

    public static MetricsProviderFactory create(Provider<HuddleRepository> huddleRepositoryProvider) {
        return new MetricsProviderFactory(huddleRepositoryProvider);
    }

    public static HuddleListViewModel provideInstance(Provider<HuddleRepository> huddleRepositoryProvider) {
        return new HuddleListViewModel(huddleRepositoryProvider.get());
    }
}
