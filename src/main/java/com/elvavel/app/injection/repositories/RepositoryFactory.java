/*
 * Builds UserProfileRepository instances for Dagger from three providers held by the factory;
 * create only wraps the providers, and every get resolves all three again and passes them to the
 * repository constructor.
 */
package com.elvavel.app.injection.repositories;

import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryFactory implements Factory<UserProfileRepository> {
    /**
     * The providers are kept unresolved, so nothing is fetched until get or newInstance runs.
     */
    private final Provider<ServiceFactory> sourceProvider;
    private final Provider<PreferenceStore<Object>> handlerProvider;
    private final Provider<AppDisplayHelper> utilsProvider;

    public RepositoryFactory(Provider<ServiceFactory> sourceProvider, Provider<PreferenceStore<Object>> handlerProvider, Provider<AppDisplayHelper> utilsProvider) {
        this.sourceProvider = sourceProvider;
        this.handlerProvider = handlerProvider;
        this.utilsProvider = utilsProvider;
    }

    public static RepositoryFactory create(Provider<ServiceFactory> sourceProvider, Provider<PreferenceStore<Object>> handlerProvider, Provider<AppDisplayHelper> utilsProvider) {
        return new RepositoryFactory(sourceProvider, handlerProvider, utilsProvider);
    }

    /**
     * Resolves the providers in argument order (service factory, preference store, display helper)
     * and passes the results by position. If one provider throws, no repository is created;
     * whether the parts are shared between calls depends on the providers passed in.
     */
    public static UserProfileRepository newInstance(Provider<ServiceFactory> sourceProvider, Provider<PreferenceStore<Object>> handlerProvider, Provider<AppDisplayHelper> utilsProvider) {
        return new UserProfileRepository(sourceProvider.get(), handlerProvider.get(), utilsProvider.get());
    }

    @Override
    public UserProfileRepository get() {
        return newInstance(sourceProvider, handlerProvider, utilsProvider);
    }
}
