/*
 * Creates UserProfileHeaderViewModel objects for Dagger, each built with a UserProfileRepository
 * supplied by the provider held in the factory.
 */
package com.elvavel.app.userprofile.viewmodel;

import com.elvavel.app.injection.repositories.UserProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ESOPFactory implements Factory<UserProfileHeaderViewModel> {
    private final Provider<UserProfileRepository> provider;

    public ESOPFactory(Provider<UserProfileRepository> provider) {
        this.provider = provider;
    }

    public static ESOPFactory create(Provider<UserProfileRepository> provider) {
        return new ESOPFactory(provider);
    }

    /**
     * Queries the provider only when called and wraps the repository in a new view model; get goes
     * through here, so each call returns its own instance.
     */
    public static UserProfileHeaderViewModel newInstance(Provider<UserProfileRepository> provider) {
        return new UserProfileHeaderViewModel(provider.get());
    }

    @Override
    public UserProfileHeaderViewModel get() {
        return newInstance(provider);
    }
}
