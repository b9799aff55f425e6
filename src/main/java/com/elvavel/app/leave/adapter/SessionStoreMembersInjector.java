package com.elvavel.app.leave.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class SessionStoreMembersInjector {
    /**
     * The method name says logger, but it assigns helper, so the field must stay visible to
     * this package.
     */
    public static void injectLogger(LeaveActivityLogAdapter instance, AppDisplayHelper helper) {
        instance.helper = helper;
    }
}
