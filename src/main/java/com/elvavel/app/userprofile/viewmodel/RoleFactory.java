/*
 * Creates BenefitsViewModel2 objects for Dagger, each built with a UserProfileRepository from the
 * provider passed to create or the constructor.
 */
package com.elvavel.app.userprofile.viewmodel;

import com.elvavel.app.injection.repositories.UserProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RoleFactory implements Factory<BenefitsViewModel2> {
    private final Provider<UserProfileRepository> provider;

    public RoleFactory(Provider<UserProfileRepository> provider) {
        this.provider = provider;
    }

    public static RoleFactory create(Provider<UserProfileRepository> provider) {
        return new RoleFactory(provider);
    }

    /**
     * Calls provider.get each time and constructs a new view model from it; since get uses this,
     * instances are never cached.
     */
    public static BenefitsViewModel2 newInstance(Provider<UserProfileRepository> provider) {
        return new BenefitsViewModel2(provider.get());
    }

    @Override
    public BenefitsViewModel2 get() {
        return newInstance(provider);
    }
}
