/*
 * A Dagger Factory that keeps a Provider of ServiceRepository and resolves it only inside
 * newInstance, so each get() builds a new AppSetUpViewModel.
 */
package com.elvavel.app.base.locale;

import com.elvavel.app.base.repository.ServiceRepository;

import dagger.internal.Factory;

public final class AppSetUpFactory implements Factory<AppSetUpViewModel> {
    private final javax.inject.Provider<ServiceRepository> serviceProvider;

    public AppSetUpFactory(javax.inject.Provider<ServiceRepository> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public AppSetUpViewModel get() {
        return newInstance(this.serviceProvider);
    }

    public static AppSetUpFactory create(javax.inject.Provider<ServiceRepository> serviceProvider) {
        return new AppSetUpFactory(serviceProvider);
    }

    public static AppSetUpViewModel newInstance(javax.inject.Provider<ServiceRepository> serviceProvider) {
        // Takes the Provider rather than a repository, so the repository is fetched only at the
        // moment a view model is built.
        return new AppSetUpViewModel(serviceProvider.get());
    }
}
