package com.elvavel.app.chathum.adapter;

public final class ThemeFactory implements i.a.d_2<ConversationAdapter> {


    /**
     * Returns a new ConversationAdapter per call; ThemeInjector fills its chatHelper later.
     */
    public static ConversationAdapter create() {
        return new ConversationAdapter();
    }

}
