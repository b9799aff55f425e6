/*
 * Creates CustomTableViewModel2 objects for Dagger, giving each one a UserProfileRepository taken
 * from the provider stored at construction.
 */
package com.elvavel.app.userprofile.viewmodel;

import com.elvavel.app.injection.repositories.UserProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BackgroundFactory implements Factory<CustomTableViewModel2> {
    private final Provider<UserProfileRepository> provider;

    public BackgroundFactory(Provider<UserProfileRepository> provider) {
        this.provider = provider;
    }

    public static BackgroundFactory create(Provider<UserProfileRepository> provider) {
        return new BackgroundFactory(provider);
    }

    /**
     * Resolves the repository when called, not when the factory is created, and builds a new view
     * model from it; get uses this, so every call yields a fresh instance.
     */
    public static CustomTableViewModel2 newInstance(Provider<UserProfileRepository> provider) {
        return new CustomTableViewModel2(provider.get());
    }

    @Override
    public CustomTableViewModel2 get() {
        return newInstance(provider);
    }
}
