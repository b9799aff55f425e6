package com.elvavel.app.features.learn.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.preference.PreferenceStore;

public final class AssessmentSummaryDialogFragmentInjector {
  public static void setViewModelFactory(AssessmentSummaryDialogFragment instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * The PreferenceStore is kept in mCustomPreference, the only field this method touches.
   */
  public static void setResultLiveData(AssessmentSummaryDialogFragment instance,
      PreferenceStore<Object> mCustomPreference) {
    instance.mCustomPreference = mCustomPreference;
  }
}
