package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.base.ui.AccessRightsChecker;

/**
 * An AccessRightsChecker is stored in the field named preferences. It is assigned directly,
 * without checks.
 */
public final class UserProfileDocumentFragmentMembersInjector  {
  public static void injectDependency(UserProfileDocumentFragment instance,
      AccessRightsChecker preferences) {
    instance.preferences = preferences;
  }

  public static void injectViewModelFactory(UserProfileDocumentFragment instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
