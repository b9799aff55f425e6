package com.elvavel.app.injection.providers;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.utils.AppDisplayHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Field names do not match their contents: repositoryProvider holds the ServiceFactory,
 * resourcesProvider the PreferenceStore, utilsProvider the AppDisplayHelper.
 */
public final class ProviderFactory implements Factory<TaskRepository> {
    private final Provider<ServiceFactory> repositoryProvider;
    private final Provider<PreferenceStore<Object>> resourcesProvider;
    private final Provider<AppDisplayHelper> utilsProvider;

    public ProviderFactory(Provider<ServiceFactory> repositoryProvider,
                                         Provider<PreferenceStore<Object>> resourcesProvider,
                                          Provider<AppDisplayHelper> utilsProvider) {
        this.repositoryProvider = repositoryProvider;
        this.resourcesProvider = resourcesProvider;
        this.utilsProvider = utilsProvider;
    }

    public static ProviderFactory create(Provider<ServiceFactory> repositoryProvider,
                                         Provider<PreferenceStore<Object>> resourcesProvider, Provider<AppDisplayHelper> utilsProvider) {
        return new ProviderFactory(repositoryProvider, resourcesProvider, utilsProvider);
    }

    /**
     * Calls get() on each argument in constructor order, ServiceFactory first, and always returns
     * a new TaskRepository.
     */
    public static TaskRepository provideInstance(Provider<ServiceFactory> repositoryProvider,
                                                 Provider<PreferenceStore<Object>> resourcesProvider,
                                                 Provider<AppDisplayHelper> utilsProvider) {
        return new TaskRepository(repositoryProvider.get(), resourcesProvider.get(), utilsProvider.get());
    }

    @Override
    public TaskRepository get() {
        return provideInstance(repositoryProvider, resourcesProvider, utilsProvider);
    }
}
