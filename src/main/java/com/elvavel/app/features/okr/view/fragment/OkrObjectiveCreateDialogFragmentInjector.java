/*
 * Sets six fields of an OkrObjectiveCreateDialogFragment: an AccessRightsChecker, a
 * PreferenceStore<Object>, a BaseUrlProvider, a key results adapter, a TeamSearchFragment and a
 * ViewModelProvider.Factory. Each static method assigns one field without checks, so the setters
 * may run in any order and repeat calls overwrite.
 */
package com.elvavel.app.features.okr.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment;
import com.elvavel.app.base.ui.AccessRightsChecker;
import com.elvavel.app.okr.adapter.OkrKeyResultsAdapter;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;

public final class OkrObjectiveCreateDialogFragmentInjector {
  public static void injectAccessRightHelper(OkrObjectiveCreateDialogFragment instance,
      AccessRightsChecker accessRightHelper) {
    instance.accessRightHelper = accessRightHelper;
  }

  public static void injectPreferences(OkrObjectiveCreateDialogFragment instance,
      PreferenceStore<Object> preferences) {
    // The store goes into customPreference, not into a field named preferences.
    instance.customPreference = preferences;
  }

  public static void injectTracker(OkrObjectiveCreateDialogFragment instance,
      BaseUrlProvider tracker) {
    // The BaseUrlProvider is held in the field tracker, while ApplyLeaveFragmentInjector stores
    // the same type in navigator.
    instance.tracker = tracker;
  }

  public static void injectKeyResultsListAdapter(OkrObjectiveCreateDialogFragment instance,
      OkrKeyResultsAdapter keyResultsListAdapter) {
    instance.mKeyResultsListAdapter = keyResultsListAdapter;
  }

  public static void injectTeamSearchFragment(OkrObjectiveCreateDialogFragment instance,
      TeamSearchFragment teamSearchFragment) {
    // The value is kept in mTeamSearchFragment, with an m prefix, unlike OkrFilterActivity's
    // teamSearchFragment.
    instance.mTeamSearchFragment = teamSearchFragment;
  }

  public static void injectViewModelFactory(OkrObjectiveCreateDialogFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
