/*
 * Direct field setters for an AssessmentFragment. AssessmentFragmentFactory.newInstance calls
 * setViewModelFactory and then setNavigator on each new fragment.
 */
package com.elvavel.app.features.recruit.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.recruit.adapter.InterviewListAdapter;

public final class AssessmentFragmentMembersInjector {
  /**
   * Despite its name, this only assigns the InterviewListAdapter to mInterviewListAdapter.
   */
  public static void setNavigator(AssessmentFragment instance, InterviewListAdapter adapter) {
    instance.mInterviewListAdapter = adapter;
  }

  public static void setViewModelFactory(AssessmentFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
