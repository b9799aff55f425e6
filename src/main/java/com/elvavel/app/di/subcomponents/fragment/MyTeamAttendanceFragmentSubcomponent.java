/*
 * Dagger subcomponent, declaring no modules, that injects a MyTeamAttendanceFragment; its nested
 * AndroidInjector.Builder subclass creates the subcomponent.
 */
package com.elvavel.app.di.subcomponents.fragment;

import com.elvavel.app.features.attendance.view.fragment.MyTeamAttendanceFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface MyTeamAttendanceFragmentSubcomponent extends AndroidInjector<MyTeamAttendanceFragment> {

    @Subcomponent.Builder

    public abstract class Builder extends AndroidInjector.Builder<MyTeamAttendanceFragment> {
    }
}
