package com.elvavel.app.di.subcomponents.fragment;

import com.elvavel.app.features.attendance.view.fragment.MyClockInOutTimeFragment;

import dagger.android.AndroidInjector;

/**
 * Builder adds nothing; seeding and building come from AndroidInjector.Builder.
 */
public interface MyClockInOutTimeFragmentSubcomponent extends AndroidInjector<MyClockInOutTimeFragment> {

    public abstract class Builder extends AndroidInjector.Builder<MyClockInOutTimeFragment> {

    }

}
