package com.elvavel.app.features.timesheets.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.timesheets.view.adapter.TimeEntryListAdapter2;

/**
 * The type Submitted time sheet list fragment injector.
 */
public final class SubmittedTimeSheetListFragmentInjector {
  /**
   * Inject view model factory.
   *
   * @param instance         the instance
   * @param viewModelFactory the view model factory
   */
  public static void injectViewModelFactory(SubmittedTimeSheetListFragment instance,
                                            ViewModelProvider.Factory viewModelFactory) {
    // The factory is assigned as given with no null check; a second call replaces the first.
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param adapter  the adapter
   */
  public static void injectPresenter(SubmittedTimeSheetListFragment instance,
                                     TimeEntryListAdapter2 adapter) {
    // The method name says presenter, but the value set is the list adapter, stored as given.
    instance.adapter = adapter;
  }
}
