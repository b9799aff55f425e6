package com.elvavel.app.base.locale;

import com.elvavel.app.base.repository.ServiceRepository;

import i.a.d_2;

public final class AppSetUpFactory implements d_2<AppSetUpViewModel> {
    private final m.a.a<ServiceRepository> serviceProvider;

    public AppSetUpFactory(m.a.a<ServiceRepository> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public AppSetUpViewModel get() {
        // Builds a new view model on every call.
        return newInstance(this.serviceProvider);
    }

    public static AppSetUpFactory create(m.a.a<ServiceRepository> serviceProvider) {
        return new AppSetUpFactory(serviceProvider);
    }

    /**
     * The repository is resolved on each call, so every view model gets whatever the provider
     * returns at that moment.
     */
    public static AppSetUpViewModel newInstance(m.a.a<ServiceRepository> serviceProvider) {
        return new AppSetUpViewModel(serviceProvider.get());
    }
}
