/*
 * Creates HuddleSearchViewModel instances. get() passes the stored HuddleRepository provider to
 * the static provideInstance, which fetches a repository and builds a new view model on every
 * call.
 */
package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ScopeProviderFactory implements Factory<HuddleSearchViewModel> {
    private final Provider<HuddleRepository> huddleRepositoryProvider;

    public ScopeProviderFactory(Provider<HuddleRepository> huddleRepositoryProvider) {
        this.huddleRepositoryProvider = huddleRepositoryProvider;
    }

    @Override
    public HuddleSearchViewModel get() {
        return provideInstance(this.huddleRepositoryProvider);
    }

    /**
     * Static shortcut returning a new factory around the same provider.
     */
    public static ScopeProviderFactory create(Provider<HuddleRepository> huddleRepositoryProvider) {
        return new ScopeProviderFactory(huddleRepositoryProvider);
    }

    public static HuddleSearchViewModel provideInstance(Provider<HuddleRepository> huddleRepositoryProvider) {
        return new HuddleSearchViewModel(huddleRepositoryProvider.get());
    }
}
