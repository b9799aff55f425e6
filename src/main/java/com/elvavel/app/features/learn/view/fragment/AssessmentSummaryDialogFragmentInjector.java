/*
 * Writes a view-model factory and a PreferenceStore typed over Object into an
 * AssessmentSummaryDialogFragment. Each static setter assigns one field, and the two may run in
 * any order.
 */
package com.elvavel.app.features.learn.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;

public final class AssessmentSummaryDialogFragmentInjector {
  public static void setViewModelFactory(AssessmentSummaryDialogFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void setResultLiveData(AssessmentSummaryDialogFragment instance,
      PreferenceStore<Object> mCustomPreference) {
    instance.mCustomPreference = mCustomPreference;
  }
}
