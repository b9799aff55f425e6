package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.adapter.AppraisalCycleAdapter;

/**
 * The AppraisalCycleAdapter goes into rvAppraisalAdapter. Both setters overwrite their field with no
 * null check.
 */
public final class UserProfileActivityFragmentMembersInjector  {
  public static void injectDependency(UserProfileActivityFragment instance,
      AppraisalCycleAdapter appraisalAdapter) {
    instance.rvAppraisalAdapter = appraisalAdapter;
  }

  public static void injectViewModelFactory(UserProfileActivityFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
