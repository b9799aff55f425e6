package com.elvavel.app.features.okr.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * Static setters only. Each writes one field of the fragment.
 */
public final class AskFeedbackFragmentInjector {
  public static void injectPreferences(AskFeedbackFragment instance,
      PreferenceStore<Object> preferences) {
    instance.preferences = preferences;
  }

  public static void injectDisplayHelper(AskFeedbackFragment instance, AppDisplayHelper helper) {
    instance.displayHelper = helper;
  }

  /**
   * preferences and customPreferences share the type PreferenceStore<Object>, so swapped arguments
   * still compile.
   */
  public static void injectCustomPreferences(AskFeedbackFragment instance,
      PreferenceStore<Object> customPreferences) {
    instance.customPreferences = customPreferences;
  }

  public static void injectOkrObjectiveSearchFragment(AskFeedbackFragment instance,
      OkrObjectiveSearchFragment objectiveSearchFragment) {
    instance.objectiveSearchFragment = objectiveSearchFragment;
  }

  public static void injectViewModelFactory(AskFeedbackFragment instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
