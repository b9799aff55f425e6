/*
 * Builds ChatHumChannelViewModel objects for dagger. It keeps a Provider of ChatHumRepository and
 * asks it for a repository only when a view model is made, not when the factory is created.
 */
package com.elvavel.app.chathum.viewmodel;

import com.elvavel.app.features.chathum.repository.ChatHumRepository;

public final class ConfigModelFactory implements dagger.internal.Factory<ChatHumChannelViewModel> {
    private final javax.inject.Provider<ChatHumRepository> provider;

    public ConfigModelFactory(javax.inject.Provider<ChatHumRepository> provider) {
        this.provider = provider;
    }

    @Override
    public ChatHumChannelViewModel get() {
        // Each call asks the provider again, so every new view model gets the repository the
        // provider gives at that moment.
        return newInstance(provider);
    }

    public static ConfigModelFactory create(javax.inject.Provider<ChatHumRepository> provider) {
        return new ConfigModelFactory(provider);
    }

    public static ChatHumChannelViewModel newInstance(javax.inject.Provider<ChatHumRepository> provider) {
        return new ChatHumChannelViewModel(provider.get());
    }
}
