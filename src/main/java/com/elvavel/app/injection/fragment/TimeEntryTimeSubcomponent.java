/*
 * Dagger subcomponent for TimeEntryTimeFragment; its builder takes the fragment through
 * AndroidInjector.Builder and returns the subcomponent.
 */
package com.elvavel.app.injection.fragment;

import com.elvavel.app.features.timesheets.view.fragment.TimeEntryTimeFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface TimeEntryTimeSubcomponent extends AndroidInjector<TimeEntryTimeFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<TimeEntryTimeFragment> {}
}
