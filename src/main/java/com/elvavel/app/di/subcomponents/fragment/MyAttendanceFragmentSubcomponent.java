/*
 * Dagger subcomponent with no modules of its own that injects a MyAttendanceFragment; the nested
 * AndroidInjector.Builder subclass creates the subcomponent.
 */
package com.elvavel.app.di.subcomponents.fragment;

import com.elvavel.app.features.attendance.view.fragment.MyAttendanceFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface MyAttendanceFragmentSubcomponent extends AndroidInjector<MyAttendanceFragment> {


    @Subcomponent.Builder


    public abstract class Builder extends AndroidInjector.Builder<MyAttendanceFragment> {

    }

}
