/*
 * Creates VisaViewModel objects for Dagger, each constructed with a UserProfileRepository taken
 * from the stored provider.
 */
package com.elvavel.app.userprofile.viewmodel;

import com.elvavel.app.injection.repositories.UserProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DependentFactory implements Factory<VisaViewModel> {
    private final Provider<UserProfileRepository> provider;

    public DependentFactory(Provider<UserProfileRepository> provider) {
        this.provider = provider;
    }

    public static DependentFactory create(Provider<UserProfileRepository> provider) {
        return new DependentFactory(provider);
    }

    /**
     * The repository is resolved when this runs and wrapped in a new view model; get calls this,
     * so every request yields a separate instance.
     */
    public static VisaViewModel newInstance(Provider<UserProfileRepository> provider) {
        return new VisaViewModel(provider.get());
    }

    @Override
    public VisaViewModel get() {
        return newInstance(provider);
    }
}
