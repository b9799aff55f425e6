/*
 * Creates DocumentApplicabilityViewModel objects for Dagger, giving each a UserProfileRepository
 * drawn from the provider held in the factory.
 */
package com.elvavel.app.userprofile.viewmodel;

import com.elvavel.app.injection.repositories.UserProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProjectFactory implements Factory<DocumentApplicabilityViewModel> {
    private final Provider<UserProfileRepository> provider;

    public ProjectFactory(Provider<UserProfileRepository> provider) {
        this.provider = provider;
    }

    public static ProjectFactory create(Provider<UserProfileRepository> provider) {
        return new ProjectFactory(provider);
    }

    /**
     * Resolves the repository at call time rather than at factory creation and wraps it in a new
     * view model; get delegates here, so every call yields a distinct instance.
     */
    public static DocumentApplicabilityViewModel newInstance(Provider<UserProfileRepository> provider) {
        return new DocumentApplicabilityViewModel(provider.get());
    }

    @Override
    public DocumentApplicabilityViewModel get() {
        return newInstance(provider);
    }
}
