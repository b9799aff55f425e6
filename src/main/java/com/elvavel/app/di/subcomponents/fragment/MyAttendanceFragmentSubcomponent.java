package com.elvavel.app.di.subcomponents.fragment;

import com.elvavel.app.features.attendance.view.fragment.MyAttendanceFragment;

import dagger.android.AndroidInjector;

/**
 * Builder is empty; seeding and building come from AndroidInjector.Builder.
 */
public interface MyAttendanceFragmentSubcomponent extends AndroidInjector<MyAttendanceFragment> {


    public abstract class Builder extends AndroidInjector.Builder<MyAttendanceFragment> {

    }

}
