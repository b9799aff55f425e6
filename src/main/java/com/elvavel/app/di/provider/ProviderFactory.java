/*
 * Builds IdeaRepository objects from three providers: a ServiceFactory, a PreferenceStore and an
 * AppDisplayHelper. create wraps the providers in a factory, and get forwards them to
 * provideInstance. provideInstance resolves each provider and calls the repository constructor
 * with the results in that order.
 */
package com.elvavel.app.di.provider;

import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.preference.PreferenceStore;

import dagger.internal.Factory;

public final class ProviderFactory implements Factory<IdeaRepository>
{
    
    private final javax.inject.Provider<ServiceFactory> sessionProvider;
    
    /**
     * Supplies the PreferenceStore, which becomes the repository's second constructor argument.
     */
    private final javax.inject.Provider<PreferenceStore<Object>> cacheProvider;
    
    /**
     * Supplies the AppDisplayHelper, which is passed third.
     */
    private final javax.inject.Provider<com.elvavel.app.utils.AppDisplayHelper> resourceProvider;
    
    public ProviderFactory(final javax.inject.Provider<ServiceFactory> sessionProvider, final javax.inject.Provider<PreferenceStore<Object>> cacheProvider, final javax.inject.Provider<com.elvavel.app.utils.AppDisplayHelper> resourceProvider) {
        this.sessionProvider = sessionProvider;
        this.cacheProvider = cacheProvider;
        this.resourceProvider = resourceProvider;
    }
    
    public static ProviderFactory create(final javax.inject.Provider<ServiceFactory> sessionProvider, final javax.inject.Provider<PreferenceStore<Object>> cacheProvider, final javax.inject.Provider<com.elvavel.app.utils.AppDisplayHelper> resourceProvider) {
        return new ProviderFactory(sessionProvider, cacheProvider, resourceProvider);
    }
    
    public static IdeaRepository provideInstance(final javax.inject.Provider<ServiceFactory> sessionProvider, final javax.inject.Provider<PreferenceStore<Object>> cacheProvider, final javax.inject.Provider<com.elvavel.app.utils.AppDisplayHelper> resourceProvider) {
        // Every call resolves all three providers afresh and returns a separate IdeaRepository.
        // Whether the dependencies are shared depends on how those providers are scoped.
        return new IdeaRepository(sessionProvider.get(), cacheProvider.get(), resourceProvider.get());
    }
    
    @Override
    public IdeaRepository get() {
        return provideInstance(sessionProvider, cacheProvider, resourceProvider);
    }
    
}
