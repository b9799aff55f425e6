package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import i.a.d_2;
import m.a.a;

public final class SummaryProviderFactory implements d_2<CommentViewModel> {
    private final a<HuddleRepository> cacheProvider;

    public SummaryProviderFactory(a<HuddleRepository> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    @Override
    public CommentViewModel get() {
        return provideInstance(this.cacheProvider);
    }

    /**
     * Calls nothing on the provider; the repository is read lazily in get().
     */
    public static SummaryProviderFactory create(a<HuddleRepository> cacheProvider) {
        return new SummaryProviderFactory(cacheProvider);
    }

    /**
     * A separate view model is constructed on every call; none is kept here.
     */
    public static CommentViewModel provideInstance(a<HuddleRepository> cacheProvider) {
        return new CommentViewModel(cacheProvider.get());
    }
}
