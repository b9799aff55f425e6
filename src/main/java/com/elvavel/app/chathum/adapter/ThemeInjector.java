package com.elvavel.app.chathum.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class ThemeInjector {

    /**
     * Writes chatHelper, not helper as the other adapter injectors do.
     */
    public static void setUtils(ConversationAdapter instance, AppDisplayHelper utils) {
        instance.chatHelper = utils;
    }

}
