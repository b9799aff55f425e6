/*
 * Creates CustomTableViewModel objects for Dagger, each receiving a UserProfileRepository from the
 * provider passed to create or the constructor.
 */
package com.elvavel.app.userprofile.viewmodel;

import com.elvavel.app.injection.repositories.UserProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EducationFactory implements Factory<CustomTableViewModel> {
    private final Provider<UserProfileRepository> provider;

    public EducationFactory(Provider<UserProfileRepository> provider) {
        this.provider = provider;
    }

    public static EducationFactory create(Provider<UserProfileRepository> provider) {
        return new EducationFactory(provider);
    }

    /**
     * Calls provider.get at call time and constructs a new view model from it; since get delegates
     * here, nothing is cached between requests.
     */
    public static CustomTableViewModel newInstance(Provider<UserProfileRepository> provider) {
        return new CustomTableViewModel(provider.get());
    }

    @Override
    public CustomTableViewModel get() {
        return newInstance(provider);
    }
}
