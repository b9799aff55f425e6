/*
 * Declares a dagger.android subcomponent that injects TeamShiftListFragment. The nested Builder is
 * seeded with the fragment instance and then builds the subcomponent.
 */
package com.elvavel.app.modules.shifts.di.fragment;

import com.elvavel.app.features.shifts.view.fragment.TeamShiftListFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface TeamShiftListSubcomponent extends AndroidInjector<TeamShiftListFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<TeamShiftListFragment> {}
}
