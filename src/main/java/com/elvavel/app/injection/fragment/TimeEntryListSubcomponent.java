/*
 * Dagger subcomponent for TimeEntryListFragment; the builder gets the fragment through
 * AndroidInjector.Builder and builds the subcomponent.
 */
package com.elvavel.app.injection.fragment;

import com.elvavel.app.features.timesheets.view.fragment.TimeEntryListFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface TimeEntryListSubcomponent extends AndroidInjector<TimeEntryListFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<TimeEntryListFragment> {}
}
