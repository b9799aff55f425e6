/*
 * Creates CheckInDateViewModel instances from a HuddleRepository provider. The factory keeps the
 * provider rather than a repository, and get() passes it to the static provideInstance, which
 * fetches the repository and builds a new view model on each call.
 */
package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HistoryProviderFactory implements Factory<CheckInDateViewModel> {
    private final Provider<HuddleRepository> huddleRepositoryProvider;

    public HistoryProviderFactory(Provider<HuddleRepository> huddleRepositoryProvider) {
        this.huddleRepositoryProvider = huddleRepositoryProvider;
    }

    @Override
    public CheckInDateViewModel get() {
        return provideInstance(this.huddleRepositoryProvider);
    }

    /**
     * Static alternative to the constructor that wraps the same provider.
     */
    public static HistoryProviderFactory create(Provider<HuddleRepository> huddleRepositoryProvider) {
        return new HistoryProviderFactory(huddleRepositoryProvider);
    }

    public static CheckInDateViewModel provideInstance(Provider<HuddleRepository> huddleRepositoryProvider) {
        return new CheckInDateViewModel(huddleRepositoryProvider.get());
    }
}
