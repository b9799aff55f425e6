package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.features.userprofile.view.adapter.IdentificationTypeAdapter;

/**
 * Assigns identificationTypeAdapter and viewModelFactory directly. Only references are stored, so
 * the fragment holds the caller's own instances.
 */
public final class IdentificationTypeFragmentMembersInjector  {
  public static void injectDependency(IdentificationTypeFragment instance,
      IdentificationTypeAdapter identificationTypeAdapter) {
    instance.identificationTypeAdapter = identificationTypeAdapter;
  }

  public static void injectViewModelFactory(IdentificationTypeFragment instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
