/*
 * Static setters that fill in a BadgesScoreboardEveryoneFragment: a monthly leaderboard ViewModel,
 * a cumulative score adapter, a team score adapter, a display helper and a ViewModel factory. Each
 * one assigns its own field with no checks, so the fragment holds whatever reference is passed,
 * null included. For any field, the last call wins.
 */
package com.elvavel.app.features.gamification.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.di.badge.presenter.MonthlyLeaderboardViewModel;
import com.elvavel.app.badges.adapter.CumulativeScoreAdapter;
import com.elvavel.app.badges.adapter.TeamScoreboardAdapter;
import com.elvavel.app.utils.AppDisplayHelper;

public final class BadgesScoreboardEveryoneFragmentMembersInjector {
    /**
     * The MonthlyLeaderboardViewModel goes into badgesScoreBoardEveryoneViewModel, the same field
     * name LeaderBoardActivityMembersInjector writes on LeaderBoardActivity.
     */
    public static void injectEveryoneViewModel(BadgesScoreboardEveryoneFragment instance, MonthlyLeaderboardViewModel everyoneViewModel) {
        instance.badgesScoreBoardEveryoneViewModel = everyoneViewModel;
    }

    /**
     * The CumulativeScoreAdapter is stored in badgesScoreboardEveryoneCumulativeAdapter.
     */
    public static void injectEveryoneRepository(BadgesScoreboardEveryoneFragment instance, CumulativeScoreAdapter badgesScoreboardEveryoneCumulativeAdapter) {
        instance.badgesScoreboardEveryoneCumulativeAdapter = badgesScoreboardEveryoneCumulativeAdapter;
    }

    /**
     * Stores into badgesScoreboardEveryoneTeamListAdapter, which is a separate field from badgesScoreboardEveryoneCumulativeAdapter.
     */
    public static void injectEveryoneAdapter(BadgesScoreboardEveryoneFragment instance, TeamScoreboardAdapter everyoneAdapter) {
        instance.badgesScoreboardEveryoneTeamListAdapter = everyoneAdapter;
    }

    /**
     * The AppDisplayHelper is stored in mHelper.
     */
    public static void injectEveryoneHelper(BadgesScoreboardEveryoneFragment instance, AppDisplayHelper everyoneHelper) {
        instance.mHelper = everyoneHelper;
    }

    /**
     * Stores the factory by reference without calling it.
     */
    public static void injectViewModelFactory(BadgesScoreboardEveryoneFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
