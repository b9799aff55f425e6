/*
 * Writes a PreferenceStore<Object>, a TeamAdapter and a ViewModelProvider.Factory into a
 * HuddleTeamChangeFragment, one field per static method.
 */
package com.elvavel.app.features.huddle.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.adapter.TeamAdapter;
import com.elvavel.app.preference.PreferenceStore;

public final class HuddleTeamChangeFragmentMembersInjector {
  public static void setCallbackHandler(HuddleTeamChangeFragment instance,
      PreferenceStore<Object> customPreference) {
    instance.mCustomPreference = customPreference;
  }

  /**
   * setTeamAdapter stores its TeamAdapter in teamSearchAdapter, replacing any earlier adapter.
   */
  public static void setTeamAdapter(HuddleTeamChangeFragment instance,
      TeamAdapter teamSearchAdapter) {
    instance.teamSearchAdapter = teamSearchAdapter;
  }

  public static void setViewModelFactory(HuddleTeamChangeFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
