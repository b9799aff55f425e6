/*
 * Creates ProfessionalInfoViewModel objects for Dagger, each receiving a UserProfileRepository
 * supplied by the provider stored in the factory.
 */
package com.elvavel.app.userprofile.viewmodel;

import com.elvavel.app.injection.repositories.UserProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SkillFactory implements Factory<ProfessionalInfoViewModel> {
    private final Provider<UserProfileRepository> provider;

    public SkillFactory(Provider<UserProfileRepository> provider) {
        this.provider = provider;
    }

    public static SkillFactory create(Provider<UserProfileRepository> provider) {
        return new SkillFactory(provider);
    }

    /**
     * Queries the provider when invoked and wraps the repository in a fresh view model; get routes
     * through here, so each call returns a separate object.
     */
    public static ProfessionalInfoViewModel newInstance(Provider<UserProfileRepository> provider) {
        return new ProfessionalInfoViewModel(provider.get());
    }

    @Override
    public ProfessionalInfoViewModel get() {
        return newInstance(provider);
    }
}
