package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import i.a.d_2;
import m.a.a;

public final class ScopeProviderFactory implements d_2<HuddleSearchViewModel> {
    private final a<HuddleRepository> cacheProvider;

    public ScopeProviderFactory(a<HuddleRepository> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    @Override
    public HuddleSearchViewModel get() {
        return provideInstance(this.cacheProvider);
    }

    /**
     * Stores the provider untouched; the repository is obtained lazily per get().
     */
    public static ScopeProviderFactory create(a<HuddleRepository> cacheProvider) {
        return new ScopeProviderFactory(cacheProvider);
    }

    /**
     * Constructs a new view model each time; instances are not shared here.
     */
    public static HuddleSearchViewModel provideInstance(a<HuddleRepository> cacheProvider) {
        return new HuddleSearchViewModel(cacheProvider.get());
    }
}
