package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.features.chathum.repository.ChatHumRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProgressProviderFactory implements Factory<ChatCountViewModel> {
    private final Provider<ChatHumRepository> apiProvider;

    public ProgressProviderFactory(Provider<ChatHumRepository> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public ChatCountViewModel get() {
        return provideInstance(this.apiProvider);
    }

    /**
     * The provider is stored, not read; the repository is requested only on get().
     */
    public static ProgressProviderFactory create(Provider<ChatHumRepository> apiProvider) {
        return new ProgressProviderFactory(apiProvider);
    }

    /**
     * Each invocation builds a distinct view model; no caching happens in this factory.
     */
    public static ChatCountViewModel provideInstance(Provider<ChatHumRepository> apiProvider) {
        return new ChatCountViewModel(apiProvider.get());
    }
}
