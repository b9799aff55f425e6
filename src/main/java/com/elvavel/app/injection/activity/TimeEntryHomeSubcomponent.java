/*
 * Dagger subcomponent for TimeEntryHomeActivity that installs TimeEntryHomeActivityBindings, so
 * those bindings are available only within this graph; its builder receives the activity through
 * AndroidInjector.Builder.
 */
package com.elvavel.app.injection.activity;

import com.elvavel.app.features.timesheets.view.activity.TimeEntryHomeActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent(modules = com.elvavel.app.di.TimeAttendancePartModule.TimeEntryHomeActivityBindings.class)
public interface TimeEntryHomeSubcomponent extends AndroidInjector<TimeEntryHomeActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<TimeEntryHomeActivity> {}
}
