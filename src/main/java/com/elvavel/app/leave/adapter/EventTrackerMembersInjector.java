/*
 * Sets the helper field of an existing AvailableLeaveAdapter after its construction.
 */
package com.elvavel.app.leave.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class EventTrackerMembersInjector {
    public static void injectLogger(AvailableLeaveAdapter instance, AppDisplayHelper helper) {
        instance.helper = helper;
    }
}
