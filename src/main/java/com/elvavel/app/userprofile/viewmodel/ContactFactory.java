/*
 * Creates OnBoardingViewModel objects for Dagger, each built with a UserProfileRepository from the
 * provider passed to create or the constructor.
 */
package com.elvavel.app.userprofile.viewmodel;

import com.elvavel.app.injection.repositories.UserProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactFactory implements Factory<OnBoardingViewModel> {
    private final Provider<UserProfileRepository> provider;

    public ContactFactory(Provider<UserProfileRepository> provider) {
        this.provider = provider;
    }

    public static ContactFactory create(Provider<UserProfileRepository> provider) {
        return new ContactFactory(provider);
    }

    /**
     * Queries the provider at call time and constructs a new view model from the result; get
     * routes through here, so no instance is cached.
     */
    public static OnBoardingViewModel newInstance(Provider<UserProfileRepository> provider) {
        return new OnBoardingViewModel(provider.get());
    }

    @Override
    public OnBoardingViewModel get() {
        return newInstance(provider);
    }
}
