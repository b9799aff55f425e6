/*
 * Direct field setters for an InterviewFragment. InterviewFragmentFactory.newInstance calls
 * setViewModelFactory, then setNavigator, on every fragment it builds.
 */
package com.elvavel.app.features.recruit.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.recruit.adapter.InterviewListAdapter;

public final class InterviewFragmentMembersInjector {
  /**
   * Despite its name, this only stores the adapter in mInterviewListAdapter.
   */
  public static void setNavigator(InterviewFragment instance, InterviewListAdapter adapter) {
    instance.mInterviewListAdapter = adapter;
  }

  public static void setViewModelFactory(InterviewFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
