/*
 * Dagger factory that builds a HuddleRepository from a ServiceFactory. get() delegates to
 * newInstance with the stored provider, so every call creates a new repository and fetches a
 * ServiceFactory again instead of reusing one.
 */
package com.elvavel.app.di.store;

import com.elvavel.app.data.provider.ServiceFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * HuddleRepository is not imported, so it must resolve to a class in com.elvavel.app.di.store.
 */
public final class CheckinStoreFactory implements Factory<HuddleRepository> {
    private final Provider<ServiceFactory> provider;

    public CheckinStoreFactory(Provider<ServiceFactory> checkinFactoryProvider) {
        this.provider = checkinFactoryProvider;
    }

    public static CheckinStoreFactory create(Provider<ServiceFactory> checkinFactoryProvider) {
        return new CheckinStoreFactory(checkinFactoryProvider);
    }

    /**
     * Static entry point that needs no factory instance. It resolves the provider at call time,
     * not when the factory is constructed.
     */
    public static HuddleRepository newInstance(Provider<ServiceFactory> checkinFactoryProvider) {
        return new HuddleRepository(checkinFactoryProvider.get());
    }

    @Override
    public HuddleRepository get() {
        return newInstance(this.provider);
    }
}
