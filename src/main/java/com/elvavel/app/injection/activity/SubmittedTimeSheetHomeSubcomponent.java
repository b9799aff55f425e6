/*
 * Dagger subcomponent for SubmittedTimeSheetHomeActivity that installs the
 * SubmittedTimeSheetHomeActivityBindings module, so that module's bindings are available only
 * within this graph; AndroidInjector.Builder supplies the activity instance.
 */
package com.elvavel.app.injection.activity;

import com.elvavel.app.features.timesheets.view.activity.SubmittedTimeSheetHomeActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent(modules = com.elvavel.app.di.TimeAttendancePartModule.SubmittedTimeSheetHomeActivityBindings.class)
public interface SubmittedTimeSheetHomeSubcomponent extends AndroidInjector<SubmittedTimeSheetHomeActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<SubmittedTimeSheetHomeActivity> {}
}
