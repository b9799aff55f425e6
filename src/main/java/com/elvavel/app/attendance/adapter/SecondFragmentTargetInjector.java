/*
 * Static setter that stores an AppDisplayHelper in the helper field of a given
 * TeamAttendanceAdapter, overwriting whatever it held.
 */
package com.elvavel.app.attendance.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class SecondFragmentTargetInjector {
    public static void injectUtils(TeamAttendanceAdapter teamAttendanceAdapter, AppDisplayHelper appDisplayHelper) {
        teamAttendanceAdapter.helper = appDisplayHelper;
    }
}
