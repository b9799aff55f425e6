package com.elvavel.app.injection.activity;

import com.elvavel.app.features.timesheets.view.activity.TimeEntryHomeActivity;

import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent that injects the fields of one TimeEntryHomeActivity.
 */
public interface TimeEntryHomeSubcomponent extends AndroidInjector<TimeEntryHomeActivity> {
  abstract class Builder extends AndroidInjector.Builder<TimeEntryHomeActivity> {}
}
