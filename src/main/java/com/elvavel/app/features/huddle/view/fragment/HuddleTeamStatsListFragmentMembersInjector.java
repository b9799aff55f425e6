/*
 * Writes a PreferenceStore<Object>, a TeamStatsAdapter and a ViewModelProvider.Factory into three
 * fields of a HuddleTeamStatsListFragment. Each is one direct assignment that accepts null and
 * overwrites any earlier value.
 */
package com.elvavel.app.features.huddle.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.huddle.adapter.TeamStatsAdapter;
import com.elvavel.app.preference.PreferenceStore;

/**
 * Unlike the dashboard variant, this fragment keeps the ViewModelProvider.Factory value in a field named
 * viewModelFactory.
 */
public final class HuddleTeamStatsListFragmentMembersInjector {
  /**
   * setCallbackHandler stores the PreferenceStore<Object> in preferenceStore.
   */
  public static void setCallbackHandler(HuddleTeamStatsListFragment instance,
      PreferenceStore<Object> preferenceStore) {
    instance.preferenceStore = preferenceStore;
  }

  public static void setTeamStatsAdapter(HuddleTeamStatsListFragment instance,
      TeamStatsAdapter teamStatsAdapter) {
    instance.teamStatsAdapter = teamStatsAdapter;
  }

  public static void setViewModelFactory(HuddleTeamStatsListFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
