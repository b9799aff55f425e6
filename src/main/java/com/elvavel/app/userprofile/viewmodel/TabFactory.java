/*
 * Creates CustomTableViewModel3 objects for Dagger, each constructed with a UserProfileRepository
 * taken from the provider held since construction.
 */
package com.elvavel.app.userprofile.viewmodel;

import com.elvavel.app.injection.repositories.UserProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TabFactory implements Factory<CustomTableViewModel3> {
    private final Provider<UserProfileRepository> provider;

    public TabFactory(Provider<UserProfileRepository> provider) {
        this.provider = provider;
    }

    public static TabFactory create(Provider<UserProfileRepository> provider) {
        return new TabFactory(provider);
    }

    /**
     * Resolves the provider on each call and builds a new view model around the result; get
     * delegates here, so no two requests share an instance.
     */
    public static CustomTableViewModel3 newInstance(Provider<UserProfileRepository> provider) {
        return new CustomTableViewModel3(provider.get());
    }

    @Override
    public CustomTableViewModel3 get() {
        return newInstance(provider);
    }
}
