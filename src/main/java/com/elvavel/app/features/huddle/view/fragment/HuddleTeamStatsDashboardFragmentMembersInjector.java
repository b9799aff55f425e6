/*
 * Writes a TeamStatsAdapter and a ViewModelProvider.Factory into two fields of a
 * HuddleTeamStatsDashboardFragment.
 */
package com.elvavel.app.features.huddle.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.huddle.adapter.TeamStatsAdapter;

public final class HuddleTeamStatsDashboardFragmentMembersInjector {
  /**
   * setTeamStatsPresenter receives a TeamStatsAdapter and stores it in teamStatsAdapter.
   */
  public static void setTeamStatsPresenter(HuddleTeamStatsDashboardFragment instance,
      TeamStatsAdapter teamStatsAdapter) {
    instance.teamStatsAdapter = teamStatsAdapter;
  }

  /**
   * The target field is viewModelFactory.
   */
  public static void setViewModelFactory(HuddleTeamStatsDashboardFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
