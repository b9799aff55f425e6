package com.elvavel.app.chathum.adapter;

public final class ThemeFactory implements dagger.internal.Factory<ConversationAdapter> {


    /**
     * Returns a new ConversationAdapter per call; ThemeInjector fills its helper later.
     */
    public static ConversationAdapter create() {
        return new ConversationAdapter();
    }

    @Override
    public ConversationAdapter get() {
        return create();
    }
}
