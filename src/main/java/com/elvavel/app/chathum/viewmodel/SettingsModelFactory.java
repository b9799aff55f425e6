/*
 * Builds ChatHumConversationViewModel objects for dagger. It keeps a Provider of ChatHumRepository
 * and asks it for a repository only when a view model is made, not when the factory is created.
 */
package com.elvavel.app.chathum.viewmodel;

import com.elvavel.app.features.chathum.repository.ChatHumRepository;

public final class SettingsModelFactory implements dagger.internal.Factory<ChatHumConversationViewModel> {
    private final javax.inject.Provider<ChatHumRepository> provider;

    public SettingsModelFactory(javax.inject.Provider<ChatHumRepository> provider) {
        this.provider = provider;
    }

    @Override
    public ChatHumConversationViewModel get() {
        // Each call asks the provider again, so every new view model gets the repository the
        // provider gives at that moment.
        return newInstance(provider);
    }

    public static SettingsModelFactory create(javax.inject.Provider<ChatHumRepository> provider) {
        return new SettingsModelFactory(provider);
    }

    public static ChatHumConversationViewModel newInstance(javax.inject.Provider<ChatHumRepository> provider) {
        return new ChatHumConversationViewModel(provider.get());
    }
}
