/*
 * Writes a PreferenceStore<Object> and a ViewModelProvider.Factory into an
 * EditHuddleNameDialogFragment.
 */
package com.elvavel.app.features.huddle.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;

public final class EditHuddleNameDialogFragmentMembersInjector {
  /**
   * setCallbackHandler stores the PreferenceStore<Object> in the field named injector.
   */
  public static void setCallbackHandler(EditHuddleNameDialogFragment instance,
      PreferenceStore<Object> customPreference) {
    instance.injector = customPreference;
  }

  public static void setViewModelFactory(EditHuddleNameDialogFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
