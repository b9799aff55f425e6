/*
 * Writes a PreferenceStore<Object> and a ViewModelProvider.Factory into a HuddleMoveTaskFragment.
 */
package com.elvavel.app.features.huddle.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;

public final class HuddleMoveTaskFragmentMembersInjector {
  /**
   * The PreferenceStore lands in customPreference, without the m prefix used by several other
   * huddle fragments.
   */
  public static void setCallbackHandler(HuddleMoveTaskFragment instance,
      PreferenceStore<Object> preferenceStore) {
    instance.customPreference = preferenceStore;
  }

  public static void setViewModelFactory(HuddleMoveTaskFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
