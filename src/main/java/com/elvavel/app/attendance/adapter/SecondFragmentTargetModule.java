/*
 * Factory for TeamAttendanceAdapter that needs no inputs; get() forwards to create(), so each call
 * returns a new adapter instance.
 */
package com.elvavel.app.attendance.adapter;

import dagger.internal.Factory;

public final class SecondFragmentTargetModule implements Factory<TeamAttendanceAdapter> {

    public static TeamAttendanceAdapter create() {

        return new TeamAttendanceAdapter();
    }

    @Override
    public TeamAttendanceAdapter get() {
        return create();
    }
}
