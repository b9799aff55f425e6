/*
 * Creates DocumentViewModel objects for Dagger, each receiving a UserProfileRepository drawn from
 * the provider passed to create or the constructor.
 */
package com.elvavel.app.userprofile.viewmodel;

import com.elvavel.app.injection.repositories.UserProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HealthInsuranceFactory implements Factory<DocumentViewModel> {
    private final Provider<UserProfileRepository> provider;

    public HealthInsuranceFactory(Provider<UserProfileRepository> provider) {
        this.provider = provider;
    }

    public static HealthInsuranceFactory create(Provider<UserProfileRepository> provider) {
        return new HealthInsuranceFactory(provider);
    }

    /**
     * Calls provider.get on every invocation and builds a new view model with the repository; get
     * delegates here, so no instance is reused.
     */
    public static DocumentViewModel newInstance(Provider<UserProfileRepository> provider) {
        return new DocumentViewModel(provider.get());
    }

    @Override
    public DocumentViewModel get() {
        return newInstance(provider);
    }
}
