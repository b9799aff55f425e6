/*
 * Direct field setters for a ScreeningFragment. ScreeningFragmentFactory.newInstance calls
 * setViewModelFactory and then setNavigator on each new fragment.
 */
package com.elvavel.app.features.recruit.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.recruit.adapter.InterviewListAdapter;

public final class ScreeningFragmentMembersInjector {
  /**
   * Unlike the assessment and interview versions, this targets a field named interviewListAdapter.
   */
  public static void setNavigator(ScreeningFragment instance,
      InterviewListAdapter interviewListAdapter) {
    instance.interviewListAdapter = interviewListAdapter;
  }

  public static void setViewModelFactory(ScreeningFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
