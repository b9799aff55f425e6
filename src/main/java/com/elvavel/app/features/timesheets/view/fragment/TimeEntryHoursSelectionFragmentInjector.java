package com.elvavel.app.features.timesheets.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.timesheets.view.adapter.TimeEntryListAdapter;
import com.elvavel.app.preference.PreferenceStore;

/**
 * The type Time entry hours selection fragment injector.
 */
public final class TimeEntryHoursSelectionFragmentInjector {
  /**
   * Inject android injector.
   *
   * @param instance       the instance
   * @param preferenceStore the preference store
   */
  public static void injectAndroidInjector(TimeEntryHoursSelectionFragment instance,
                                           PreferenceStore<Object> preferenceStore) {
    // The preferenceStore argument, a preference store, goes into adapterHolder. It is stored as
    // given, with no null check.
    instance.adapterHolder = preferenceStore;
  }

  /**
   * Inject presenter.
   *
   * @param instance                   the instance
   * @param selectionFragmentAdapter the selection fragment adapter
   */
  public static void injectPresenter(TimeEntryHoursSelectionFragment instance,
                                     TimeEntryListAdapter selectionFragmentAdapter) {
    // This presenter-named method sets the selection adapter field, with no null check.
    instance.selectionFragmentAdapter = selectionFragmentAdapter;
  }

  /**
   * Inject view model factory.
   *
   * @param instance         the instance
   * @param viewModelFactory the view model factory
   */
  public static void injectViewModelFactory(TimeEntryHoursSelectionFragment instance,
                                            ViewModelProvider.Factory viewModelFactory) {
    // The factory is stored as given; calling again replaces it.
    instance.viewModelFactory = viewModelFactory;
  }
}
