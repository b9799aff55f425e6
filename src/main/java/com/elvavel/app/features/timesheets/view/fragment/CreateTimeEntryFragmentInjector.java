package com.elvavel.app.features.timesheets.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;

/**
 * The type Create time entry fragment injector.
 */
public final class CreateTimeEntryFragmentInjector {
  /**
   * Inject android injector.
   *
   * @param instance             the instance
   * @param customPreferenceAdapter the custom preference adapter
   */
  public static void injectAndroidInjector(CreateTimeEntryFragment instance,
                                           PreferenceStore<Object> customPreferenceAdapter) {
    // The store is written straight into the fragment field with no null check; a later call
    // replaces the earlier value.
    instance.customPreference = customPreferenceAdapter;
  }

  /**
   * Inject view model factory.
   *
   * @param instance         the instance
   * @param viewModelFactory the view model factory
   */
  public static void injectViewModelFactory(CreateTimeEntryFragment instance,
                                            ViewModelProvider.Factory viewModelFactory) {
    // The factory is stored as given, with no null check.
    instance.viewModelFactory = viewModelFactory;
  }
}
