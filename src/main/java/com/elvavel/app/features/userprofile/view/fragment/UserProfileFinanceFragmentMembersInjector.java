package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.features.userprofile.view.adapter.InsuranceDependentsAdapter;

/**
 * The InsuranceDependentsAdapter goes into mDependentDetailsAdapter. Fields are overwritten
 * without checks, so the fragment sees nothing until these calls run.
 */
public final class UserProfileFinanceFragmentMembersInjector  {
  public static void injectDependency(UserProfileFinanceFragment instance,
      InsuranceDependentsAdapter mDependentDetailsAdapter) {
    instance.mDependentDetailsAdapter = mDependentDetailsAdapter;
  }

  public static void injectViewModelFactory(UserProfileFinanceFragment instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
