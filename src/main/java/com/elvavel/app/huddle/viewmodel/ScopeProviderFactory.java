package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ScopeProviderFactory implements Factory<HuddleSearchViewModel> {
    private final Provider<HuddleRepository> cacheProvider;

    public ScopeProviderFactory(Provider<HuddleRepository> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    @Override
    public HuddleSearchViewModel get() {
        return provideInstance(this.cacheProvider);
    }

    /**
     * Stores the provider untouched; the repository is obtained lazily per get().
     */
    public static ScopeProviderFactory create(Provider<HuddleRepository> cacheProvider) {
        return new ScopeProviderFactory(cacheProvider);
    }

    /**
     * Constructs a new view model each time; instances are not shared here.
     */
    public static HuddleSearchViewModel provideInstance(Provider<HuddleRepository> cacheProvider) {
        return new HuddleSearchViewModel(cacheProvider.get());
    }
}
