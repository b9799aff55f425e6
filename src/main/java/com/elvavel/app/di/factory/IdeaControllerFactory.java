package com.elvavel.app.di.factory;

import com.elvavel.app.di.provider.IdeaRepository;

import i.a.d_2;

/**
 * Creates a new CommentViewModel per get(). The repository is fetched at that moment, not when the
 * factory is built.
 */
public final class IdeaControllerFactory implements d_2<CommentViewModel>
{
    private final m.a.a<IdeaRepository> dependenciesProvider;
    
    @Override
    public CommentViewModel get() {
        return newInstance(dependenciesProvider);
    }
    
    public IdeaControllerFactory(final m.a.a<IdeaRepository> dependenciesProvider) {
        this.dependenciesProvider = dependenciesProvider;
    }
    
    public static IdeaControllerFactory create(final m.a.a<IdeaRepository> dependenciesProvider) {
        return new IdeaControllerFactory(dependenciesProvider);
    }
    
    /**
     * Calls get() exactly once, so each view model holds the single repository returned then.
     */
    public static CommentViewModel newInstance(final m.a.a<IdeaRepository> dependenciesProvider) {
        return new CommentViewModel(dependenciesProvider.get());
    }
    
}
