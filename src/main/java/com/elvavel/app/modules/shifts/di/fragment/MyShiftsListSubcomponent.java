/*
 * Declares a dagger.android subcomponent that injects MyShiftsListFragment. Its nested Builder
 * takes the fragment as its seed and builds the subcomponent.
 */
package com.elvavel.app.modules.shifts.di.fragment;

import com.elvavel.app.features.shifts.view.fragment.MyShiftsListFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface MyShiftsListSubcomponent extends AndroidInjector<MyShiftsListFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<MyShiftsListFragment> {}
}
