package com.elvavel.app.di.subcomponents.activity;

import com.elvavel.app.features.attendance.view.activity.AttendanceHomeActivity;

import dagger.android.AndroidInjector;

/**
 * Builder is empty; seeding and building come from AndroidInjector.Builder.
 */
public interface AttendanceHomeActivitySubcomponent extends AndroidInjector<AttendanceHomeActivity> {

    public abstract class Builder extends AndroidInjector.Builder<AttendanceHomeActivity> {
    }
}
