/*
 * Creates WorkExperienceViewModel objects for Dagger, each constructed with a
 * UserProfileRepository from the provider stored at construction.
 */
package com.elvavel.app.userprofile.viewmodel;

import com.elvavel.app.injection.repositories.UserProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileRoleFactory implements Factory<WorkExperienceViewModel> {
    private final Provider<UserProfileRepository> provider;

    public ProfileRoleFactory(Provider<UserProfileRepository> provider) {
        this.provider = provider;
    }

    public static ProfileRoleFactory create(Provider<UserProfileRepository> provider) {
        return new ProfileRoleFactory(provider);
    }

    /**
     * Queries the provider on every call and constructs a fresh view model with the result; get
     * routes through here, so no instance is reused between requests.
     */
    public static WorkExperienceViewModel newInstance(Provider<UserProfileRepository> provider) {
        return new WorkExperienceViewModel(provider.get());
    }

    @Override
    public WorkExperienceViewModel get() {
        return newInstance(provider);
    }
}
