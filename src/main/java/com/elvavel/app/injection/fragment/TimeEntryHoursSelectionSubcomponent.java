/*
 * Dagger subcomponent that injects TimeEntryHoursSelectionFragment; its annotated builder,
 * inherited from AndroidInjector.Builder, takes the fragment and creates the subcomponent.
 */
package com.elvavel.app.injection.fragment;

import com.elvavel.app.features.timesheets.view.fragment.TimeEntryHoursSelectionFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface TimeEntryHoursSelectionSubcomponent extends AndroidInjector<TimeEntryHoursSelectionFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<TimeEntryHoursSelectionFragment> {}
}
