package com.elvavel.app.features.gamification.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.di.badge.presenter.MonthlyLeaderboardViewModel;
import com.elvavel.app.badges.adapter.CumulativeScoreAdapter;
import com.elvavel.app.badges.adapter.TeamScoreboardAdapter;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * Five independent setters for BadgesScoreboardEveryoneFragment fields. None checks its argument,
 * so a null argument leaves the field null.
 */
public final class BadgesScoreboardEveryoneFragmentMembersInjector {
    public static void injectEveryoneViewModel(BadgesScoreboardEveryoneFragment instance, MonthlyLeaderboardViewModel everyoneViewModel) {
        instance.monthlyLeaderboardViewModel = everyoneViewModel;
    }

    /**
     * The CumulativeScoreAdapter is stored in cumulativeScoreAdapter.
     */
    public static void injectEveryoneRepository(BadgesScoreboardEveryoneFragment instance, CumulativeScoreAdapter everyoneRepository) {
        instance.cumulativeScoreAdapter = everyoneRepository;
    }

    /**
     * Stores into teamScoreboardAdapter, which is a separate field from cumulativeScoreAdapter.
     */
    public static void injectEveryoneAdapter(BadgesScoreboardEveryoneFragment instance, TeamScoreboardAdapter everyoneAdapter) {
        instance.teamScoreboardAdapter = everyoneAdapter;
    }

    public static void injectEveryoneHelper(BadgesScoreboardEveryoneFragment instance, AppDisplayHelper everyoneHelper) {
        instance.appDisplayHelper = everyoneHelper;
    }

    public static void injectViewModelFactory(BadgesScoreboardEveryoneFragment instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
