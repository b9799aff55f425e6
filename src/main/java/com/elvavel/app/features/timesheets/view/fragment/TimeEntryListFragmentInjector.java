package com.elvavel.app.features.timesheets.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.timesheets.view.adapter.TimeEntryListAdapter2;

/**
 * The type Time entry list fragment injector.
 */
public final class TimeEntryListFragmentInjector {
  /**
   * Inject view model factory.
   *
   * @param instance         the instance
   * @param viewModelFactory the view model factory
   */
  public static void injectViewModelFactory(TimeEntryListFragment instance,
                                            ViewModelProvider.Factory viewModelFactory) {
    // The factory is stored as given with no null check; a later call overwrites it.
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param adapter  the adapter
   */
  public static void injectPresenter(TimeEntryListFragment instance, TimeEntryListAdapter2 adapter) {
    // This presenter-named method sets the adapter field, and the adapter is stored as given.
    instance.adapter = adapter;
  }
}
