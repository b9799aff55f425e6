/*
 * Gives UserProfileFinanceFragment an InsuranceDependentsAdapter and a view model factory through
 * two independent static setters.
 */
package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.adapter.InsuranceDependentsAdapter;

public final class UserProfileFinanceFragmentMembersInjector  {
  public static void injectDependency(UserProfileFinanceFragment instance,
      InsuranceDependentsAdapter mDependentDetailsAdapter) {
    // The parameter shares the field's name, mDependentDetailsAdapter. The instance qualifier is
    // what makes the assignment target the fragment's field.
    instance.mDependentDetailsAdapter = mDependentDetailsAdapter;
  }

  public static void injectViewModelFactory(UserProfileFinanceFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
