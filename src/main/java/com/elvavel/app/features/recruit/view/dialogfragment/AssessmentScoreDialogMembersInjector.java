/*
 * Assigns a ViewModelProvider.Factory straight into an AssessmentScoreDialogFragment's
 * viewModelFactory field, with no null check.
 */
package com.elvavel.app.features.recruit.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

public final class AssessmentScoreDialogMembersInjector {
  public static void setViewModelFactory(AssessmentScoreDialogFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
