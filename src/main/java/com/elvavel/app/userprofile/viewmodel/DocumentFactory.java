/*
 * Creates BenefitsViewModel objects for Dagger, giving each a UserProfileRepository drawn from the
 * provider given at construction.
 */
package com.elvavel.app.userprofile.viewmodel;

import com.elvavel.app.injection.repositories.UserProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DocumentFactory implements Factory<BenefitsViewModel> {
    private final Provider<UserProfileRepository> provider;

    public DocumentFactory(Provider<UserProfileRepository> provider) {
        this.provider = provider;
    }

    public static DocumentFactory create(Provider<UserProfileRepository> provider) {
        return new DocumentFactory(provider);
    }

    /**
     * Resolves the provider on each call and builds a fresh view model with the result; get
     * delegates here, so instances are never reused.
     */
    public static BenefitsViewModel newInstance(Provider<UserProfileRepository> provider) {
        return new BenefitsViewModel(provider.get());
    }

    @Override
    public BenefitsViewModel get() {
        return newInstance(provider);
    }
}
