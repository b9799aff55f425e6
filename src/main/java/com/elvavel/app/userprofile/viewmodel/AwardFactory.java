/*
 * Creates CurrentProjectViewModel objects for Dagger, each receiving a UserProfileRepository from
 * the provider passed to create or the constructor.
 */
package com.elvavel.app.userprofile.viewmodel;

import com.elvavel.app.injection.repositories.UserProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AwardFactory implements Factory<CurrentProjectViewModel> {
    private final Provider<UserProfileRepository> provider;

    public AwardFactory(Provider<UserProfileRepository> provider) {
        this.provider = provider;
    }

    public static AwardFactory create(Provider<UserProfileRepository> provider) {
        return new AwardFactory(provider);
    }

    /**
     * Calls provider.get once and constructs a new view model with the result; get delegates here,
     * so repeated calls never return the same object.
     */
    public static CurrentProjectViewModel newInstance(Provider<UserProfileRepository> provider) {
        return new CurrentProjectViewModel(provider.get());
    }

    @Override
    public CurrentProjectViewModel get() {
        return newInstance(provider);
    }
}
