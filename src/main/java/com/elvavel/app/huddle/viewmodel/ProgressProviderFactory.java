package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.features.chathum.repository.ChatHumRepository;
import i.a.d_2;
import m.a.a;

public final class ProgressProviderFactory implements d_2<ChatCountViewModel> {
    private final a<ChatHumRepository> apiProvider;

    public ProgressProviderFactory(a<ChatHumRepository> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public ChatCountViewModel get() {
        return provideInstance(this.apiProvider);
    }

    /**
     * The provider is stored, not read; the repository is requested only on get().
     */
    public static ProgressProviderFactory create(a<ChatHumRepository> apiProvider) {
        return new ProgressProviderFactory(apiProvider);
    }

    /**
     * Each invocation builds a distinct view model; no caching happens in this factory.
     */
    public static ChatCountViewModel provideInstance(a<ChatHumRepository> apiProvider) {
        return new ChatCountViewModel(apiProvider.get());
    }
}
