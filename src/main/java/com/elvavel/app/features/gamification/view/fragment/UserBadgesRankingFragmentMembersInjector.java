/*
 * Static setters for the rank ViewModel, preference store, ranking adapter and ViewModel factory
 * of a UserBadgesRankingFragment. Each method assigns its own field and nothing else, so any
 * subset can be called in any order.
 */
package com.elvavel.app.features.gamification.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.di.badge.presenter.TeamBadgeRankViewModel;
import com.elvavel.app.badges.adapter.BadgeRankingAdapter;
import com.elvavel.app.preference.PreferenceStore;

public final class UserBadgesRankingFragmentMembersInjector {
    /**
     * The TeamBadgeRankViewModel is stored in badgeUserRankingViewModel.
     */
    public static void injectRankingRepository(UserBadgesRankingFragment instance, TeamBadgeRankViewModel badgeUserRankingViewModel) {
        instance.badgeUserRankingViewModel = badgeUserRankingViewModel;
    }

    /**
     * Stores the PreferenceStore in mCustomPreferences as given, null included.
     */
    public static void injectDispatchingInjector(UserBadgesRankingFragment instance, PreferenceStore<Object> customPreferences) {
        instance.mCustomPreferences = customPreferences;
    }

    /**
     * Writes userBadgesRankingAdapter.
     */
    public static void injectRankingAdapter(UserBadgesRankingFragment instance, BadgeRankingAdapter rankingAdapter) {
        instance.userBadgesRankingAdapter = rankingAdapter;
    }

    /**
     * Only stores the factory; no ViewModel is created from it here.
     */
    public static void injectViewModelFactory(UserBadgesRankingFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
