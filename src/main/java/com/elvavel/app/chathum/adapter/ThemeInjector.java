package com.elvavel.app.chathum.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class ThemeInjector {

    /**
     * Sets the helper that formats the message dates and times.
     */
    public static void setUtils(ConversationAdapter instance, AppDisplayHelper utils) {
        instance.helper = utils;
    }

}
