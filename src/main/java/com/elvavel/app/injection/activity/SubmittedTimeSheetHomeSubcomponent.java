package com.elvavel.app.injection.activity;

import com.elvavel.app.features.timesheets.view.activity.SubmittedTimeSheetHomeActivity;

import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent that injects the fields of one SubmittedTimeSheetHomeActivity.
 */
public interface SubmittedTimeSheetHomeSubcomponent extends AndroidInjector<SubmittedTimeSheetHomeActivity> {
  abstract class Builder extends AndroidInjector.Builder<SubmittedTimeSheetHomeActivity> {}
}
