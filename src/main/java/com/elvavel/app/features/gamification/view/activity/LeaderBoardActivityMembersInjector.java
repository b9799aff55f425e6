package com.elvavel.app.features.gamification.view.activity;

import androidx.lifecycle.d0;

import com.elvavel.app.di.badge.presenter.MonthlyLeaderboardViewModel;
import com.elvavel.app.di.badge.presenter.TeamLeaderBoardViewModel;
import com.elvavel.app.badges.adapter.TeamScoreboardAdapter;
import com.elvavel.app.preference.PreferenceStore;

/**
 * Each method writes a different field of a LeaderBoardActivity, so one call never undoes another.
 * A repeated call simply overwrites the field.
 */
public final class LeaderBoardActivityMembersInjector {
    /**
     * The TeamLeaderBoardViewModel argument is stored in teamLeaderBoardViewModel.
     */
    public static void injectLeaderBoardRepository(LeaderBoardActivity instance, TeamLeaderBoardViewModel leaderBoardRepository) {
        instance.teamLeaderBoardViewModel = leaderBoardRepository;
    }

    public static void injectLeaderBoardViewModel(LeaderBoardActivity instance, MonthlyLeaderboardViewModel leaderBoardViewModel) {
        instance.monthlyLeaderboardViewModel = leaderBoardViewModel;
    }

    /**
     * The TeamScoreboardAdapter is stored in teamScoreboardAdapter.
     */
    public static void injectLeaderBoardAdapter(LeaderBoardActivity instance, TeamScoreboardAdapter leaderBoardAdapter) {
        instance.teamScoreboardAdapter = leaderBoardAdapter;
    }

    public static void injectDispatchingInjector(LeaderBoardActivity instance, PreferenceStore<Object> dispatchingAndroidInjector) {
        instance.preferenceStore = dispatchingAndroidInjector;
    }

    public static void injectViewModelFactory(LeaderBoardActivity instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
