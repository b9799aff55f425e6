package com.elvavel.app.features.gamification.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.di.badge.presenter.TeamBadgeRankViewModel;
import com.elvavel.app.badges.adapter.BadgeRankingAdapter;
import com.elvavel.app.preference.PreferenceStore;

/**
 * Static setters for UserBadgesRankingFragment fields. Order does not matter because no method
 * reads any field.
 */
public final class UserBadgesRankingFragmentMembersInjector {
    /**
     * The TeamBadgeRankViewModel is stored in teamBadgeRankViewModel.
     */
    public static void injectRankingRepository(UserBadgesRankingFragment instance, TeamBadgeRankViewModel rankingRepository) {
        instance.teamBadgeRankViewModel = rankingRepository;
    }

    public static void injectDispatchingInjector(UserBadgesRankingFragment instance, PreferenceStore<Object> dispatchingAndroidInjector) {
        instance.preferenceStore = dispatchingAndroidInjector;
    }

    /**
     * Writes badgeRankingAdapter.
     */
    public static void injectRankingAdapter(UserBadgesRankingFragment instance, BadgeRankingAdapter rankingAdapter) {
        instance.badgeRankingAdapter = rankingAdapter;
    }

    public static void injectViewModelFactory(UserBadgesRankingFragment instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
