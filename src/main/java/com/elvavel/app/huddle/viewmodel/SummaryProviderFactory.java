/*
 * Creates CommentViewModel instances. get() passes the stored HuddleRepository provider to the
 * static provideInstance, which fetches a repository and constructs a new view model on every
 * request.
 */
package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SummaryProviderFactory implements Factory<CommentViewModel> {
    private final Provider<HuddleRepository> huddleRepositoryProvider;

    public SummaryProviderFactory(Provider<HuddleRepository> huddleRepositoryProvider) {
        this.huddleRepositoryProvider = huddleRepositoryProvider;
    }

    @Override
    public CommentViewModel get() {
        return provideInstance(this.huddleRepositoryProvider);
    }

    public static SummaryProviderFactory create(Provider<HuddleRepository> huddleRepositoryProvider) {
        return new SummaryProviderFactory(huddleRepositoryProvider);
    }

    /**
     * The repository is fetched per call, so nothing is shared between view models built here
     * unless the provider returns the same object.
     */
    public static CommentViewModel provideInstance(Provider<HuddleRepository> huddleRepositoryProvider) {
        return new CommentViewModel(huddleRepositoryProvider.get());
    }
}
