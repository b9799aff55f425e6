/*
 * Sets the helper field of an already created GroupMembersAdapter to the given AppDisplayHelper.
 */
package com.elvavel.app.chathum.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class SessionInjector {

    public static void setUtils(GroupMembersAdapter instance, AppDisplayHelper utils) {
        instance.helper = utils;
    }

}
