/*
 * Creates CustomTableHistoryViewModel objects for Dagger, each constructed with a
 * UserProfileRepository taken from the provider that the factory stores.
 */
package com.elvavel.app.userprofile.viewmodel;

import com.elvavel.app.injection.repositories.UserProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmergencyContactFactory implements Factory<CustomTableHistoryViewModel> {
    private final Provider<UserProfileRepository> provider;

    public EmergencyContactFactory(Provider<UserProfileRepository> provider) {
        this.provider = provider;
    }

    public static EmergencyContactFactory create(Provider<UserProfileRepository> provider) {
        return new EmergencyContactFactory(provider);
    }

    /**
     * Resolves the repository on every call and builds a fresh view model around it; get routes
     * through here, so callers get separate instances, and whether they share a repository is
     * decided by the provider.
     */
    public static CustomTableHistoryViewModel newInstance(Provider<UserProfileRepository> provider) {
        return new CustomTableHistoryViewModel(provider.get());
    }

    @Override
    public CustomTableHistoryViewModel get() {
        return newInstance(provider);
    }
}
