/*
 * Dagger subcomponent with no modules of its own that injects a LeaveCalendarFragment; its nested
 * AndroidInjector.Builder subclass creates the subcomponent.
 */
package com.elvavel.app.di.subcomponents.fragment;

import com.elvavel.app.features.attendance.view.fragment.LeaveCalendarFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface LeaveCalendarFragmentSubcomponent extends AndroidInjector<LeaveCalendarFragment> {

    @Subcomponent.Builder

    public abstract class Builder extends AndroidInjector.Builder<LeaveCalendarFragment> {
    }
}
