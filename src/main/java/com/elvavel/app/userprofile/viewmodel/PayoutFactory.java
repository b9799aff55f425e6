/*
 * Creates UserProfileDataViewModel objects for Dagger, each built with a UserProfileRepository
 * supplied by the provider passed to create or the constructor.
 */
package com.elvavel.app.userprofile.viewmodel;

import com.elvavel.app.injection.repositories.UserProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PayoutFactory implements Factory<UserProfileDataViewModel> {
    private final Provider<UserProfileRepository> provider;

    public PayoutFactory(Provider<UserProfileRepository> provider) {
        this.provider = provider;
    }

    public static PayoutFactory create(Provider<UserProfileRepository> provider) {
        return new PayoutFactory(provider);
    }

    /**
     * Calls provider.get when invoked and wraps the repository in a new view model; since get goes
     * through here, each request returns its own instance.
     */
    public static UserProfileDataViewModel newInstance(Provider<UserProfileRepository> provider) {
        return new UserProfileDataViewModel(provider.get());
    }

    @Override
    public UserProfileDataViewModel get() {
        return newInstance(provider);
    }
}
