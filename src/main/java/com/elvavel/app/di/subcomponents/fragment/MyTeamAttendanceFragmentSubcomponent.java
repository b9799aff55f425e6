package com.elvavel.app.di.subcomponents.fragment;

import com.elvavel.app.features.attendance.view.fragment.MyTeamAttendanceFragment;

import dagger.android.AndroidInjector;

/**
 * Builder adds nothing; seeding and building come from AndroidInjector.Builder.
 */
public interface MyTeamAttendanceFragmentSubcomponent extends AndroidInjector<MyTeamAttendanceFragment> {

    public abstract class Builder extends AndroidInjector.Builder<MyTeamAttendanceFragment> {
    }
}
