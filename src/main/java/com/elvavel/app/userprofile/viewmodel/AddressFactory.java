/*
 * Creates ProfileDetailsViewModel objects for Dagger, passing each one a UserProfileRepository
 * drawn from the provider stored when the factory was made.
 */
package com.elvavel.app.userprofile.viewmodel;

import com.elvavel.app.injection.repositories.UserProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddressFactory implements Factory<ProfileDetailsViewModel> {
    private final Provider<UserProfileRepository> provider;

    public AddressFactory(Provider<UserProfileRepository> provider) {
        this.provider = provider;
    }

    public static AddressFactory create(Provider<UserProfileRepository> provider) {
        return new AddressFactory(provider);
    }

    /**
     * The provider is queried on every call and a fresh view model is built around the result;
     * since get routes through here, no instance is reused.
     */
    public static ProfileDetailsViewModel newInstance(Provider<UserProfileRepository> provider) {
        return new ProfileDetailsViewModel(provider.get());
    }

    @Override
    public ProfileDetailsViewModel get() {
        return newInstance(provider);
    }
}
