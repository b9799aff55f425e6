/*
 * Supplies ChatCountViewModel instances backed by a ChatHumRepository. The provider is stored
 * unchanged, and each get() goes through the static provideInstance, which fetches the repository
 * and builds a new view model.
 */
package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.features.chathum.repository.ChatHumRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProgressProviderFactory implements Factory<ChatCountViewModel> {
    private final Provider<ChatHumRepository> chatHumRepositoryProvider;

    public ProgressProviderFactory(Provider<ChatHumRepository> chatHumRepositoryProvider) {
        this.chatHumRepositoryProvider = chatHumRepositoryProvider;
    }

    @Override
    public ChatCountViewModel get() {
        return provideInstance(this.chatHumRepositoryProvider);
    }

    public static ProgressProviderFactory create(Provider<ChatHumRepository> chatHumRepositoryProvider) {
        return new ProgressProviderFactory(chatHumRepositoryProvider);
    }

    /**
     * Fetches the repository once per call, so two calls may receive different repositories if the
     * provider returns new ones.
     */
    public static ChatCountViewModel provideInstance(Provider<ChatHumRepository> chatHumRepositoryProvider) {
        return new ChatCountViewModel(chatHumRepositoryProvider.get());
    }
}
