/*
 * Builds TaskRepository objects for Dagger out of three providers: a ServiceFactory, a
 * PreferenceStore<Object> and an AppDisplayHelper. The constructor or create only stores the
 * providers. get passes them to the static provideInstance, which resolves each one and calls the
 * TaskRepository constructor with them. Nothing is cached here, so each get yields a new
 * repository.
 */
package com.elvavel.app.injection.providers;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.utils.AppDisplayHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProviderFactory implements Factory<TaskRepository> {
    private final Provider<ServiceFactory> serviceFactoryProvider;
    private final Provider<PreferenceStore<Object>> customPreferenceProvider;
    private final Provider<AppDisplayHelper> appDisplayHelperProvider;

    public ProviderFactory(Provider<ServiceFactory> serviceFactoryProvider,
                                         Provider<PreferenceStore<Object>> customPreferenceProvider,
                                          Provider<AppDisplayHelper> appDisplayHelperProvider) {
        this.serviceFactoryProvider = serviceFactoryProvider;
        this.customPreferenceProvider = customPreferenceProvider;
        this.appDisplayHelperProvider = appDisplayHelperProvider;
    }

    public static ProviderFactory create(Provider<ServiceFactory> serviceFactoryProvider,
                                         Provider<PreferenceStore<Object>> customPreferenceProvider, Provider<AppDisplayHelper> appDisplayHelperProvider) {
        return new ProviderFactory(serviceFactoryProvider, customPreferenceProvider, appDisplayHelperProvider);
    }

    public static TaskRepository provideInstance(Provider<ServiceFactory> serviceFactoryProvider,
                                                 Provider<PreferenceStore<Object>> customPreferenceProvider,
                                                 Provider<AppDisplayHelper> appDisplayHelperProvider) {
        // The three providers are resolved at call time, in constructor argument order. A provider
        // bound without a scope therefore gives each new repository its own dependency.
        return new TaskRepository(serviceFactoryProvider.get(), customPreferenceProvider.get(), appDisplayHelperProvider.get());
    }

    @Override
    public TaskRepository get() {
        return provideInstance(serviceFactoryProvider, customPreferenceProvider, appDisplayHelperProvider);
    }
}
