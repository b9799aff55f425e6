package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MetricsProviderFactory implements Factory<HuddleListViewModel> {
    private final Provider<HuddleRepository> cacheProvider;

    public MetricsProviderFactory(Provider<HuddleRepository> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    @Override
    public HuddleListViewModel get() {
        return provideInstance(this.cacheProvider);
    }

    /**
     * Wraps the provider without reading it; the repository is obtained per get().
     */
    public static MetricsProviderFactory create(Provider<HuddleRepository> cacheProvider) {
        return new MetricsProviderFactory(cacheProvider);
    }

    /**
     * Every call constructs a fresh view model; this factory holds no instance.
     */
    public static HuddleListViewModel provideInstance(Provider<HuddleRepository> cacheProvider) {
        return new HuddleListViewModel(cacheProvider.get());
    }
}
