package com.elvavel.app.di.subcomponents.fragment;

import com.elvavel.app.features.attendance.view.fragment.LeaveCalendarFragment;

import dagger.android.AndroidInjector;

/**
 * Builder is empty; seeding and building come from AndroidInjector.Builder.
 */
public interface LeaveCalendarFragmentSubcomponent extends AndroidInjector<LeaveCalendarFragment> {

    public abstract class Builder extends AndroidInjector.Builder<LeaveCalendarFragment> {
    }
}
