/*
 * Static setters that wire five dependencies into a LeaderBoardActivity: two leaderboard
 * ViewModels, a team scoreboard adapter, a preference store and a ViewModel factory. Each method
 * assigns exactly one field from its argument, and no two methods share a field. The setters are
 * therefore independent of each other and of call order.
 */
package com.elvavel.app.features.gamification.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.di.badge.presenter.MonthlyLeaderboardViewModel;
import com.elvavel.app.di.badge.presenter.TeamLeaderBoardViewModel;
import com.elvavel.app.badges.adapter.TeamScoreboardAdapter;
import com.elvavel.app.preference.PreferenceStore;

public final class LeaderBoardActivityMembersInjector {
    /**
     * The TeamLeaderBoardViewModel argument is stored in badgeScoreboardTeamViewModel.
     */
    public static void injectLeaderBoardRepository(LeaderBoardActivity instance, TeamLeaderBoardViewModel badgeScoreboardTeamViewModel) {
        instance.badgeScoreboardTeamViewModel = badgeScoreboardTeamViewModel;
    }

    /**
     * The MonthlyLeaderboardViewModel is kept in badgesScoreBoardEveryoneViewModel, a different
     * field from badgeScoreboardTeamViewModel, so the activity can hold both ViewModels at once.
     */
    public static void injectLeaderBoardViewModel(LeaderBoardActivity instance, MonthlyLeaderboardViewModel leaderBoardViewModel) {
        instance.badgesScoreBoardEveryoneViewModel = leaderBoardViewModel;
    }

    /**
     * The TeamScoreboardAdapter is stored in badgesScoreboardEveryoneTeamListAdapter.
     */
    public static void injectLeaderBoardAdapter(LeaderBoardActivity instance, TeamScoreboardAdapter leaderBoardAdapter) {
        instance.badgesScoreboardEveryoneTeamListAdapter = leaderBoardAdapter;
    }

    public static void injectDispatchingInjector(LeaderBoardActivity instance, PreferenceStore<Object> customPreference) {
        instance.mCustomPreference = customPreference;
    }

    /**
     * The factory is only stored here; nothing in this class links it to the two ViewModel fields.
     */
    public static void injectViewModelFactory(LeaderBoardActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
