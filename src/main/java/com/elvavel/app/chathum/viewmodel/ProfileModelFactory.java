/*
 * Builds ChannelCreateViewModel objects for dagger. It keeps a Provider of ChatHumRepository and
 * asks it for a repository only when a view model is made, not when the factory is created.
 */
package com.elvavel.app.chathum.viewmodel;

import com.elvavel.app.features.chathum.repository.ChatHumRepository;

public final class ProfileModelFactory implements dagger.internal.Factory<ChannelCreateViewModel> {
    private final javax.inject.Provider<ChatHumRepository> provider;

    public ProfileModelFactory(javax.inject.Provider<ChatHumRepository> provider) {
        this.provider = provider;
    }

    @Override
    public ChannelCreateViewModel get() {
        // Each call asks the provider again, so every new view model gets the repository the
        // provider gives at that moment.
        return newInstance(provider);
    }

    public static ProfileModelFactory create(javax.inject.Provider<ChatHumRepository> provider) {
        return new ProfileModelFactory(provider);
    }

    public static ChannelCreateViewModel newInstance(javax.inject.Provider<ChatHumRepository> provider) {
        return new ChannelCreateViewModel(provider.get());
    }
}
