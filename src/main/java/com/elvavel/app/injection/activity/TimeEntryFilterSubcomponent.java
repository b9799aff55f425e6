/*
 * Dagger subcomponent that injects TimeEntryFilterActivity and declares no modules of its own; the
 * nested builder takes the activity through AndroidInjector.Builder.
 */
package com.elvavel.app.injection.activity;

import com.elvavel.app.features.timesheets.view.activity.TimeEntryFilterActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface TimeEntryFilterSubcomponent extends AndroidInjector<TimeEntryFilterActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<TimeEntryFilterActivity> {}
}
