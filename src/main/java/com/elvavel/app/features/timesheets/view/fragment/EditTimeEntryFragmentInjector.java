package com.elvavel.app.features.timesheets.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;

/**
 * The type Edit time entry fragment injector.
 */
public final class EditTimeEntryFragmentInjector {
  /**
   * Inject android injector.
   *
   * @param instance       the instance
   * @param preferenceStore the preference store
   */
  public static void injectAndroidInjector(EditTimeEntryFragment instance,
                                           PreferenceStore<Object> preferenceStore) {
    // The preferenceStore argument is the preference store that lands in customPreference; it is
    // assigned as given, with no null check.
    instance.customPreference = preferenceStore;
  }

  /**
   * Inject view model factory.
   *
   * @param instance         the instance
   * @param viewModelFactory the view model factory
   */
  public static void injectViewModelFactory(EditTimeEntryFragment instance,
                                            ViewModelProvider.Factory viewModelFactory) {
    // The factory is stored as given; calling again overwrites the earlier one.
    instance.viewModelFactory = viewModelFactory;
  }
}
