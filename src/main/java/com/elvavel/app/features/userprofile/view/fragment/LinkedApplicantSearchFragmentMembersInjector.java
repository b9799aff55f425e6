package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.features.userprofile.view.adapter.LinkedApplicantAdapter;

/**
 * Hands the LinkedApplicantAdapter and the factory to the fragment by reference. Each later call
 * replaces the instance held.
 */
public final class LinkedApplicantSearchFragmentMembersInjector  {
  public static void injectDependency(LinkedApplicantSearchFragment instance,
      LinkedApplicantAdapter linkedApplicantAdapter) {
    instance.linkedApplicantAdapter = linkedApplicantAdapter;
  }

  public static void injectViewModelFactory(LinkedApplicantSearchFragment instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
