/*
 * Dagger subcomponent that injects an AttendanceHomeActivity using the
 * AttendanceHomeActivityBindings module; its nested Builder, an AndroidInjector.Builder, creates
 * it per activity.
 */
package com.elvavel.app.di.subcomponents.activity;

import com.elvavel.app.features.attendance.view.activity.AttendanceHomeActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent(modules = com.elvavel.app.di.TimeAttendancePartModule.AttendanceHomeActivityBindings.class)
public interface AttendanceHomeActivitySubcomponent extends AndroidInjector<AttendanceHomeActivity> {

    @Subcomponent.Builder

    public abstract class Builder extends AndroidInjector.Builder<AttendanceHomeActivity> {
    }
}
