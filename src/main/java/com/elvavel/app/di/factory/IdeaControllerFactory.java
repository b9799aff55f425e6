/*
 * Supplies CommentViewModel instances to Dagger. get delegates to newInstance, which pulls one
 * IdeaRepository from the held provider and passes it to the view model's constructor.
 */
package com.elvavel.app.di.factory;

import com.elvavel.app.di.provider.IdeaRepository;

import dagger.internal.Factory;

public final class IdeaControllerFactory implements Factory<CommentViewModel>
{
    private final javax.inject.Provider<IdeaRepository> dependenciesProvider;
    
    @Override
    public CommentViewModel get() {
        return newInstance(dependenciesProvider);
    }
    
    public IdeaControllerFactory(final javax.inject.Provider<IdeaRepository> dependenciesProvider) {
        this.dependenciesProvider = dependenciesProvider;
    }
    
    public static IdeaControllerFactory create(final javax.inject.Provider<IdeaRepository> dependenciesProvider) {
        return new IdeaControllerFactory(dependenciesProvider);
    }
    
    public static CommentViewModel newInstance(final javax.inject.Provider<IdeaRepository> dependenciesProvider) {
        // The provider is queried again on each call, so every get builds a new view model.
        // Whether the repository itself is shared depends on how that provider is scoped.
        return new CommentViewModel(dependenciesProvider.get());
    }
    
}
