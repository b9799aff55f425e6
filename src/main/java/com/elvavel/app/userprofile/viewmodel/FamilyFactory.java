/*
 * Creates IdentificationViewModel objects for Dagger, each built around a UserProfileRepository
 * supplied by the provider held in the factory.
 */
package com.elvavel.app.userprofile.viewmodel;

import com.elvavel.app.injection.repositories.UserProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FamilyFactory implements Factory<IdentificationViewModel> {
    private final Provider<UserProfileRepository> provider;

    public FamilyFactory(Provider<UserProfileRepository> provider) {
        this.provider = provider;
    }

    public static FamilyFactory create(Provider<UserProfileRepository> provider) {
        return new FamilyFactory(provider);
    }

    /**
     * Resolves the provider when called rather than when the factory is made, then constructs a
     * new view model; get uses this, so each call yields a fresh instance.
     */
    public static IdentificationViewModel newInstance(Provider<UserProfileRepository> provider) {
        return new IdentificationViewModel(provider.get());
    }

    @Override
    public IdentificationViewModel get() {
        return newInstance(provider);
    }
}
