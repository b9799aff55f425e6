/*
 * Static setters that write a given fragment straight into a field of an AttendancePagerAdapter,
 * one for the personal attendance fragment and one for the team attendance fragment. Each call
 * replaces whatever that field held before.
 */
package com.elvavel.app.attendance.adapter;

import com.elvavel.app.features.attendance.view.fragment.MyAttendanceFragment;
import com.elvavel.app.features.attendance.view.fragment.MyTeamAttendanceFragment;

public final class AttendanceFragmentInjector {
    public static void injectMyAttendanceFragment(AttendancePagerAdapter attendancePagerAdapter, MyAttendanceFragment myAttendanceFragment) {
        attendancePagerAdapter.mMyAttendanceFragment = myAttendanceFragment;
    }

    public static void injectMyTeamAttendanceFragment(AttendancePagerAdapter attendancePagerAdapter, MyTeamAttendanceFragment myTeamAttendanceFragment) {
        attendancePagerAdapter.myTeamAttendanceFragment = myTeamAttendanceFragment;
    }
}
