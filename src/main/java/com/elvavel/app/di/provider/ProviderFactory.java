package com.elvavel.app.di.provider;

import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.preference.PreferenceStore;

import i.a.d_2;

/**
 * Builds a new IdeaRepository on every get(). This class caches no instance, so callers share one
 * only if their own provider does.
 */
public final class ProviderFactory implements d_2<IdeaRepository>
{
    
    private final m.a.a<ServiceFactory> sessionProvider;
    
    private final m.a.a<PreferenceStore<Object>> cacheProvider;
    
    private final m.a.a<com.elvavel.app.utils.AppDisplayHelper> resourceProvider;
    
    /**
     * Only stores the three providers. None of them is queried until get() or provideInstance
     * runs.
     */
    public ProviderFactory(final m.a.a<ServiceFactory> sessionProvider, final m.a.a<PreferenceStore<Object>> cacheProvider, final m.a.a<com.elvavel.app.utils.AppDisplayHelper> resourceProvider) {
        this.sessionProvider = sessionProvider;
        this.cacheProvider = cacheProvider;
        this.resourceProvider = resourceProvider;
    }
    
    public static ProviderFactory create(final m.a.a<ServiceFactory> sessionProvider, final m.a.a<PreferenceStore<Object>> cacheProvider, final m.a.a<com.elvavel.app.utils.AppDisplayHelper> resourceProvider) {
        return new ProviderFactory(sessionProvider, cacheProvider, resourceProvider);
    }
    
    public static IdeaRepository provideInstance(final m.a.a<ServiceFactory> sessionProvider, final m.a.a<PreferenceStore<Object>> cacheProvider, final m.a.a<com.elvavel.app.utils.AppDisplayHelper> resourceProvider) {
        // Providers are queried left to right (session, cache, resource) to match the
        // IdeaRepository constructor's parameter order.
        return new IdeaRepository(sessionProvider.get(), cacheProvider.get(), resourceProvider.get());
    }
    
    @Override
    public IdeaRepository get() {
        return provideInstance(sessionProvider, cacheProvider, resourceProvider);
    }
    
}
