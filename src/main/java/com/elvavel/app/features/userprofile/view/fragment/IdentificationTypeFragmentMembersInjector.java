package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.adapter.IdentificationTypeAdapter;

/**
 * Assigns mIdentificationTypeAdapter and viewModelFactory directly. Only references are stored, so
 * the fragment holds the caller's own instances.
 */
public final class IdentificationTypeFragmentMembersInjector  {
  public static void injectDependency(IdentificationTypeFragment instance,
      IdentificationTypeAdapter identificationTypeAdapter) {
    instance.mIdentificationTypeAdapter = identificationTypeAdapter;
  }

  public static void injectViewModelFactory(IdentificationTypeFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
