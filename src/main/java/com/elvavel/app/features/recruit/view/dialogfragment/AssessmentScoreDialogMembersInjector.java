package com.elvavel.app.features.recruit.view.dialogfragment;

import androidx.lifecycle.d0;

public final class AssessmentScoreDialogMembersInjector {
  /**
   * Writes the field directly, so viewModelFactory must stay non-private and visible within this
   * package.
   */
  public static void setViewModelFactory(AssessmentScoreDialogFragment instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
