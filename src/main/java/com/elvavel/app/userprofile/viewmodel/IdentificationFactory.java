/*
 * Creates TabViewModel objects for Dagger, each constructed with a UserProfileRepository taken
 * from the provider stored in the factory.
 */
package com.elvavel.app.userprofile.viewmodel;

import com.elvavel.app.injection.repositories.UserProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IdentificationFactory implements Factory<TabViewModel> {
    private final Provider<UserProfileRepository> provider;

    public IdentificationFactory(Provider<UserProfileRepository> provider) {
        this.provider = provider;
    }

    public static IdentificationFactory create(Provider<UserProfileRepository> provider) {
        return new IdentificationFactory(provider);
    }

    /**
     * Resolves the repository at call time and wraps it in a new view model; because get routes
     * through here, every call returns a distinct object.
     */
    public static TabViewModel newInstance(Provider<UserProfileRepository> provider) {
        return new TabViewModel(provider.get());
    }

    @Override
    public TabViewModel get() {
        return newInstance(provider);
    }
}
