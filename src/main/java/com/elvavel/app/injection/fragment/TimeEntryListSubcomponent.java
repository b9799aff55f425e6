package com.elvavel.app.injection.fragment;

import com.elvavel.app.features.timesheets.view.fragment.TimeEntryListFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent that injects the fields of one TimeEntryListFragment.
 */
public interface TimeEntryListSubcomponent extends AndroidInjector<TimeEntryListFragment> {
  abstract class Builder extends AndroidInjector.Builder<TimeEntryListFragment> {}
}
