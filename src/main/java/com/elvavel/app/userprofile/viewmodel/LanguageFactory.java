/*
 * Creates PersonalInfoViewModel objects for Dagger, giving each one a UserProfileRepository from
 * the provider held since construction.
 */
package com.elvavel.app.userprofile.viewmodel;

import com.elvavel.app.injection.repositories.UserProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LanguageFactory implements Factory<PersonalInfoViewModel> {
    private final Provider<UserProfileRepository> provider;

    public LanguageFactory(Provider<UserProfileRepository> provider) {
        this.provider = provider;
    }

    public static LanguageFactory create(Provider<UserProfileRepository> provider) {
        return new LanguageFactory(provider);
    }

    /**
     * Queries the provider on each call and constructs a fresh view model from the result; get
     * delegates here, so instances are never cached or shared.
     */
    public static PersonalInfoViewModel newInstance(Provider<UserProfileRepository> provider) {
        return new PersonalInfoViewModel(provider.get());
    }

    @Override
    public PersonalInfoViewModel get() {
        return newInstance(provider);
    }
}
