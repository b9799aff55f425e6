/*
 * Creates OnBoardingViewModel2 objects for Dagger, each built around a UserProfileRepository that
 * is taken from the provider given at construction.
 */
package com.elvavel.app.userprofile.viewmodel;

import com.elvavel.app.injection.repositories.UserProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityFactory implements Factory<OnBoardingViewModel2> {
    private final Provider<UserProfileRepository> provider;

    public ActivityFactory(Provider<UserProfileRepository> provider) {
        this.provider = provider;
    }

    public static ActivityFactory create(Provider<UserProfileRepository> provider) {
        return new ActivityFactory(provider);
    }

    /**
     * Resolves the provider only at call time and wraps the result in a new view model; get
     * delegates here, so each get returns a separate instance.
     */
    public static OnBoardingViewModel2 newInstance(Provider<UserProfileRepository> provider) {
        return new OnBoardingViewModel2(provider.get());
    }

    @Override
    public OnBoardingViewModel2 get() {
        return newInstance(provider);
    }
}
