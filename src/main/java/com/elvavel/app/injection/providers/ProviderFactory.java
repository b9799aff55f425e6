package com.elvavel.app.injection.providers;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.utils.AppDisplayHelper;

import i.a.d_2;
import m.a.a;

/**
 * Field names do not match their contents: repositoryProvider holds the ServiceFactory,
 * resourcesProvider the PreferenceStore, utilsProvider the AppDisplayHelper.
 */
public final class ProviderFactory implements d_2<TaskRepository> {
    private final a<ServiceFactory> repositoryProvider;
    private final a<PreferenceStore<Object>> resourcesProvider;
    private final a<AppDisplayHelper> utilsProvider;

    public ProviderFactory(a<ServiceFactory> repositoryProvider,
                                         a<PreferenceStore<Object>> resourcesProvider,
                                          a<AppDisplayHelper> utilsProvider) {
        this.repositoryProvider = repositoryProvider;
        this.resourcesProvider = resourcesProvider;
        this.utilsProvider = utilsProvider;
    }

    public static ProviderFactory create(a<ServiceFactory> repositoryProvider,
                                         a<PreferenceStore<Object>> resourcesProvider, a<AppDisplayHelper> utilsProvider) {
        return new ProviderFactory(repositoryProvider, resourcesProvider, utilsProvider);
    }

    /**
     * Calls get() on each argument in constructor order, ServiceFactory first, and always returns
     * a new TaskRepository.
     */
    public static TaskRepository provideInstance(a<ServiceFactory> repositoryProvider,
                                                 a<PreferenceStore<Object>> resourcesProvider,
                                                 a<AppDisplayHelper> utilsProvider) {
        return new TaskRepository(repositoryProvider.get(), resourcesProvider.get(), utilsProvider.get());
    }

    @Override
    public TaskRepository get() {
        return provideInstance(repositoryProvider, resourcesProvider, utilsProvider);
    }
}
