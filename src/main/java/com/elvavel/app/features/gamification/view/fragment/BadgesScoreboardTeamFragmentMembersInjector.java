/*
 * Static setters that give a BadgesScoreboardTeamFragment its team leaderboard ViewModel,
 * preference store, ranking child fragment and ViewModel factory. Each call overwrites a single
 * field with the argument's reference and does no checking.
 */
package com.elvavel.app.features.gamification.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.di.badge.presenter.TeamLeaderBoardViewModel;
import com.elvavel.app.preference.PreferenceStore;

public final class BadgesScoreboardTeamFragmentMembersInjector {
    /**
     * The TeamLeaderBoardViewModel argument is stored in badgeScoreboardTeamViewModel.
     */
    public static void injectTeamRepository(BadgesScoreboardTeamFragment instance, TeamLeaderBoardViewModel badgeScoreboardTeamViewModel) {
        instance.badgeScoreboardTeamViewModel = badgeScoreboardTeamViewModel;
    }

    /**
     * Stores the PreferenceStore in mCustomPreferences.
     */
    public static void injectDispatchingInjector(BadgesScoreboardTeamFragment instance, PreferenceStore<Object> customPreferences) {
        instance.mCustomPreferences = customPreferences;
    }

    /**
     * The UserBadgesRankingFragment argument is kept in teamBadgesRankingFragment.
     */
    public static void injectUserRankingFragment(BadgesScoreboardTeamFragment instance, UserBadgesRankingFragment userRankingFragment) {
        instance.teamBadgesRankingFragment = userRankingFragment;
    }

    public static void injectViewModelFactory(BadgesScoreboardTeamFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
