/*
 * Factory that builds an AttendancePagerAdapter for an AttendanceHomeActivity. The activity
 * provider is kept but only read inside get(), which passes the activity it returns to create().
 * Since create() calls the constructor each time, every get() returns a new adapter.
 */
package com.elvavel.app.attendance.adapter;

import com.elvavel.app.features.attendance.view.activity.AttendanceHomeActivity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttendanceHomeActivityModule implements Factory<AttendancePagerAdapter> {
    private final Provider<AttendanceHomeActivity> activityProvider;

    public AttendanceHomeActivityModule(Provider<AttendanceHomeActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    public static AttendancePagerAdapter create(AttendanceHomeActivity attendanceHomeActivity) {

        return new AttendancePagerAdapter(attendanceHomeActivity);
    }

    @Override
    public AttendancePagerAdapter get() {

        return create(activityProvider.get());
    }
}
