/*
 * Sets the helper field on an already constructed HolidayTimelineAdapter.
 */
package com.elvavel.app.leave.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class NavigatorMembersInjector {
    public static void injectLogger(HolidayTimelineAdapter instance, AppDisplayHelper helper) {
        instance.helper = helper;
    }
}
