package com.elvavel.app.chathum.viewmodel;

import com.elvavel.app.features.chathum.repository.ChatHumRepository;

public final class ConfigModelFactory implements i.a.d_2<ChatHumChannelViewModel> {
    private final m.a.a<ChatHumRepository> provider;

    /**
     * Only stores the provider; the repository is not fetched until get() runs.
     */
    public ConfigModelFactory(m.a.a<ChatHumRepository> provider) {
        this.provider = provider;
    }

    @Override
    public ChatHumChannelViewModel get() {
        return newInstance(provider);
    }

    public static ConfigModelFactory create(m.a.a<ChatHumRepository> provider) {
        return new ConfigModelFactory(provider);
    }

    /**
     * provider.get() runs on every call, so each view model gets whatever repository the provider
     * returns then.
     */
    public static ChatHumChannelViewModel newInstance(m.a.a<ChatHumRepository> provider) {
        return new ChatHumChannelViewModel(provider.get());
    }
}
