/*
 * Gives LinkedApplicantSearchFragment a LinkedApplicantAdapter and a view model factory. The two
 * setters write separate fields, so call order does not matter.
 */
package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.adapter.LinkedApplicantAdapter;

public final class LinkedApplicantSearchFragmentMembersInjector  {
  public static void injectDependency(LinkedApplicantSearchFragment instance,
      LinkedApplicantAdapter linkedApplicantAdapter) {
    // The field holds the caller's instance, not a copy.
    instance.mLinkedApplicantAdapter = linkedApplicantAdapter;
  }

  public static void injectViewModelFactory(LinkedApplicantSearchFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
