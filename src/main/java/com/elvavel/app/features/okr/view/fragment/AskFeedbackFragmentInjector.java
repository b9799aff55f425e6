/*
 * Assigns five fields of an AskFeedbackFragment: two PreferenceStore<Object> stores, an
 * AppDisplayHelper, an OkrObjectiveSearchFragment and a ViewModelProvider.Factory. The two store
 * setters write different fields, preferences and mCustomPreferences. No method reads any field or
 * checks for null.
 */
package com.elvavel.app.features.okr.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

public final class AskFeedbackFragmentInjector {
  public static void injectPreferences(AskFeedbackFragment instance,
      PreferenceStore<Object> preferences) {
    instance.preferences = preferences;
  }

  public static void injectDisplayHelper(AskFeedbackFragment instance, AppDisplayHelper helper) {
    // The helper is stored as mHelper.
    instance.mHelper = helper;
  }

  /**
   * preferences and mCustomPreferences share the type PreferenceStore<Object>, so swapped arguments
   * still compile.
   */
  public static void injectCustomPreferences(AskFeedbackFragment instance,
      PreferenceStore<Object> customPreferences) {
    instance.mCustomPreferences = customPreferences;
  }

  public static void injectOkrObjectiveSearchFragment(AskFeedbackFragment instance,
      OkrObjectiveSearchFragment objectiveSearchFragment) {
    // The search fragment is kept in objectiveSearchFragment.
    instance.objectiveSearchFragment = objectiveSearchFragment;
  }

  public static void injectViewModelFactory(AskFeedbackFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
