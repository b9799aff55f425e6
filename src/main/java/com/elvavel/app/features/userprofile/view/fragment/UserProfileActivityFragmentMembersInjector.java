package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.features.userprofile.view.adapter.AppraisalCycleAdapter;

/**
 * The AppraisalCycleAdapter goes into appraisalAdapter. Both setters overwrite their field with no
 * null check.
 */
public final class UserProfileActivityFragmentMembersInjector  {
  public static void injectDependency(UserProfileActivityFragment instance,
      AppraisalCycleAdapter appraisalAdapter) {
    instance.appraisalAdapter = appraisalAdapter;
  }

  public static void injectViewModelFactory(UserProfileActivityFragment instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
