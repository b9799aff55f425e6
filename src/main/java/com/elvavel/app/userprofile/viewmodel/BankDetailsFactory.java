/*
 * Creates EmergencyContactViewModel objects for Dagger, each constructed with a
 * UserProfileRepository supplied by the provider held in the factory.
 */
package com.elvavel.app.userprofile.viewmodel;

import com.elvavel.app.injection.repositories.UserProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BankDetailsFactory implements Factory<EmergencyContactViewModel> {
    private final Provider<UserProfileRepository> provider;

    public BankDetailsFactory(Provider<UserProfileRepository> provider) {
        this.provider = provider;
    }

    public static BankDetailsFactory create(Provider<UserProfileRepository> provider) {
        return new BankDetailsFactory(provider);
    }

    /**
     * Resolves the provider on each call and wraps the repository in a new view model; because get
     * delegates here, callers each receive their own instance, and any sharing of the repository
     * depends on the provider.
     */
    public static EmergencyContactViewModel newInstance(Provider<UserProfileRepository> provider) {
        return new EmergencyContactViewModel(provider.get());
    }

    @Override
    public EmergencyContactViewModel get() {
        return newInstance(provider);
    }
}
