/*
 * Creates UserProfileTabViewModel objects for Dagger, each receiving a UserProfileRepository from
 * the provider that the factory stores.
 */
package com.elvavel.app.userprofile.viewmodel;

import com.elvavel.app.injection.repositories.UserProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomTableFactory implements Factory<UserProfileTabViewModel> {
    private final Provider<UserProfileRepository> provider;

    public CustomTableFactory(Provider<UserProfileRepository> provider) {
        this.provider = provider;
    }

    public static CustomTableFactory create(Provider<UserProfileRepository> provider) {
        return new CustomTableFactory(provider);
    }

    /**
     * Calls provider.get on every invocation and builds a new view model around the repository;
     * get delegates here, so each call returns a distinct object.
     */
    public static UserProfileTabViewModel newInstance(Provider<UserProfileRepository> provider) {
        return new UserProfileTabViewModel(provider.get());
    }

    @Override
    public UserProfileTabViewModel get() {
        return newInstance(provider);
    }
}
