package com.elvavel.app.features.timesheets.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.timesheets.view.adapter.ProjectSpinnerAdapter;

/**
 * The type Time sheet project search fragment injector.
 */
public final class TimeSheetProjectSearchFragmentInjector {
  /**
   * Inject presenter.
   *
   * @param instance the instance
   * @param adapter  the adapter
   */
  public static void injectPresenter(TimeSheetProjectSearchFragment instance,
                                     ProjectSpinnerAdapter adapter) {
    // This presenter-named method sets the spinner adapter field; the value is stored as given,
    // null included.
    instance.adapter = adapter;
  }

  /**
   * Inject view model factory.
   *
   * @param instance         the instance
   * @param viewModelFactory the view model factory
   */
  public static void injectViewModelFactory(TimeSheetProjectSearchFragment instance,
                                            ViewModelProvider.Factory viewModelFactory) {
    // The factory is stored as given; calling again replaces it.
    instance.viewModelFactory = viewModelFactory;
  }
}
