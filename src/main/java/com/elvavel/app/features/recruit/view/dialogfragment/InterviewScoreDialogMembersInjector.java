/*
 * Writes injected values directly into an InterviewScoreDialogFragment's competencyAdapter and
 * viewModelFactory fields. The two setters are independent, so they can run in either order, and a
 * null argument is stored as is.
 */
package com.elvavel.app.features.recruit.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.recruit.adapter.CompetencyAdapter;

public final class InterviewScoreDialogMembersInjector {
  public static void setCompetencyAdapter(InterviewScoreDialogFragment instance,
      CompetencyAdapter competencyAdapter) {
    instance.competencyAdapter = competencyAdapter;
  }

  public static void setViewModelFactory(InterviewScoreDialogFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
