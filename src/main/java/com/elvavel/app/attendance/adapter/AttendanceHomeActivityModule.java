package com.elvavel.app.attendance.adapter;

import com.elvavel.app.features.attendance.view.activity.AttendanceHomeActivity;

import i.a.d_2;

public final class AttendanceHomeActivityModule implements d_2<AttendancePagerAdapter> {

    /**
     * Each call wraps the given activity in a new adapter, so repeated calls never share an
     * adapter.
     */
    public static AttendancePagerAdapter create(AttendanceHomeActivity attendanceHomeActivity) {

        return new AttendancePagerAdapter(attendanceHomeActivity);
    }

    @Override
    public AttendancePagerAdapter get() {

        return null;
    }
}
