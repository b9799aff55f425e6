package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SummaryProviderFactory implements Factory<CommentViewModel> {
    private final Provider<HuddleRepository> cacheProvider;

    public SummaryProviderFactory(Provider<HuddleRepository> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    @Override
    public CommentViewModel get() {
        return provideInstance(this.cacheProvider);
    }

    /**
     * Calls nothing on the provider; the repository is read lazily in get().
     */
    public static SummaryProviderFactory create(Provider<HuddleRepository> cacheProvider) {
        return new SummaryProviderFactory(cacheProvider);
    }

    /**
     * A separate view model is constructed on every call; none is kept here.
     */
    public static CommentViewModel provideInstance(Provider<HuddleRepository> cacheProvider) {
        return new CommentViewModel(cacheProvider.get());
    }
}
