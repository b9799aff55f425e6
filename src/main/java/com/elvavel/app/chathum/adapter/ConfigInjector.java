/*
 * Sets the helper field of an already created ChannelListAdapter to the given AppDisplayHelper.
 */
package com.elvavel.app.chathum.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class ConfigInjector {

    public static void setUtils(ChannelListAdapter instance, AppDisplayHelper utils) {
        instance.helper = utils;
    }

}
