/*
 * Supplies HuddleCheckInViewModel instances. The factory only holds a HuddleRepository provider,
 * and get() hands that provider to the static provideInstance, so no repository is fetched until a
 * view model is actually requested.
 */
package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class StatusProviderFactory implements Factory<HuddleCheckInViewModel> {
    private final Provider<HuddleRepository> huddleRepositoryProvider;

    public StatusProviderFactory(Provider<HuddleRepository> huddleRepositoryProvider) {
        this.huddleRepositoryProvider = huddleRepositoryProvider;
    }

    @Override
    public HuddleCheckInViewModel get() {
        return provideInstance(this.huddleRepositoryProvider);
    }

    /**
     * Equivalent to the constructor, and callable without a factory in hand.
     */
    public static StatusProviderFactory create(Provider<HuddleRepository> huddleRepositoryProvider) {
        return new StatusProviderFactory(huddleRepositoryProvider);
    }

    /**
     * Builds a new view model per call from what huddleRepositoryProvider returns at that time.
     */
    public static HuddleCheckInViewModel provideInstance(Provider<HuddleRepository> huddleRepositoryProvider) {
        return new HuddleCheckInViewModel(huddleRepositoryProvider.get());
    }
}
