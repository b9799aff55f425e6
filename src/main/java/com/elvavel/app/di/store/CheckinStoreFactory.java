package com.elvavel.app.di.store;

import com.elvavel.app.data.provider.ServiceFactory;
import i.a.d_2;
import m.a.a;

/**
 * HuddleRepository is not imported, so it must resolve to a class in com.elvavel.app.di.store.
 */
public final class CheckinStoreFactory implements d_2<HuddleRepository> {
    private final a<ServiceFactory> provider;

    public CheckinStoreFactory(a<ServiceFactory> checkinFactoryProvider) {
        this.provider = checkinFactoryProvider;
    }

    public static CheckinStoreFactory create(a<ServiceFactory> checkinFactoryProvider) {
        return new CheckinStoreFactory(checkinFactoryProvider);
    }

    /**
     * Builds a new HuddleRepository from the ServiceFactory on every call; no instance is reused.
     */
    public static HuddleRepository newInstance(a<ServiceFactory> checkinFactoryProvider) {
        return new HuddleRepository(checkinFactoryProvider.get());
    }

    @Override
    public HuddleRepository get() {
        return newInstance(this.provider);
    }
}
