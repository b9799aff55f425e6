package com.elvavel.app.attendance.adapter;

import i.a.d_2;

public final class SecondFragmentTargetModule implements d_2<TeamAttendanceAdapter> {

    /**
     * Each call returns a new adapter; SecondFragmentTargetInjector.injectUtils sets its helper
     * separately.
     */
    public static TeamAttendanceAdapter create() {

        return new TeamAttendanceAdapter();
    }

    @Override
    public TeamAttendanceAdapter get() {
        return null;
    }
}
