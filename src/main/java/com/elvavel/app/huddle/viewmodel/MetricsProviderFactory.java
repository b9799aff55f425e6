package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import i.a.d_2;
import m.a.a;

public final class MetricsProviderFactory implements d_2<HuddleListViewModel> {
    private final a<HuddleRepository> cacheProvider;

    public MetricsProviderFactory(a<HuddleRepository> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    @Override
    public HuddleListViewModel get() {
        return provideInstance(this.cacheProvider);
    }

    /**
     * Wraps the provider without reading it; the repository is obtained per get().
     */
    public static MetricsProviderFactory create(a<HuddleRepository> cacheProvider) {
        return new MetricsProviderFactory(cacheProvider);
    }

    /**
     * Every call constructs a fresh view model; this factory holds no instance.
     */
    public static HuddleListViewModel provideInstance(a<HuddleRepository> cacheProvider) {
        return new HuddleListViewModel(cacheProvider.get());
    }
}
