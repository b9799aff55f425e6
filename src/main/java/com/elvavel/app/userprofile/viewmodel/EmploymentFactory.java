/*
 * Creates ExperienceViewModel objects for Dagger, giving each one a UserProfileRepository from the
 * provider stored at construction.
 */
package com.elvavel.app.userprofile.viewmodel;

import com.elvavel.app.injection.repositories.UserProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmploymentFactory implements Factory<ExperienceViewModel> {
    private final Provider<UserProfileRepository> provider;

    public EmploymentFactory(Provider<UserProfileRepository> provider) {
        this.provider = provider;
    }

    public static EmploymentFactory create(Provider<UserProfileRepository> provider) {
        return new EmploymentFactory(provider);
    }

    /**
     * Queries the provider each time and wraps the result in a new view model; get delegates here,
     * so repeated calls never return the same object.
     */
    public static ExperienceViewModel newInstance(Provider<UserProfileRepository> provider) {
        return new ExperienceViewModel(provider.get());
    }

    @Override
    public ExperienceViewModel get() {
        return newInstance(provider);
    }
}
