/*
 * Creates CurrentProjectViewModel2 objects for Dagger, each receiving a UserProfileRepository
 * taken from the provider that the factory keeps.
 */
package com.elvavel.app.userprofile.viewmodel;

import com.elvavel.app.injection.repositories.UserProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PersonalInfoFactory implements Factory<CurrentProjectViewModel2> {
    private final Provider<UserProfileRepository> provider;

    public PersonalInfoFactory(Provider<UserProfileRepository> provider) {
        this.provider = provider;
    }

    public static PersonalInfoFactory create(Provider<UserProfileRepository> provider) {
        return new PersonalInfoFactory(provider);
    }

    /**
     * Resolves the provider only when called and builds a new view model around the repository;
     * get delegates here, so repeated calls give separate objects, and any sharing of the
     * repository is up to the provider.
     */
    public static CurrentProjectViewModel2 newInstance(Provider<UserProfileRepository> provider) {
        return new CurrentProjectViewModel2(provider.get());
    }

    @Override
    public CurrentProjectViewModel2 get() {
        return newInstance(provider);
    }
}
