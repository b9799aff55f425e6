package com.elvavel.app.injection.fragment;

import com.elvavel.app.features.timesheets.view.fragment.TimeSheetProjectSearchFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent that injects the fields of one TimeSheetProjectSearchFragment.
 */
public interface TimeSheetProjectSearchSubcomponent extends AndroidInjector<TimeSheetProjectSearchFragment> {
  abstract class Builder extends AndroidInjector.Builder<TimeSheetProjectSearchFragment> {}
}
