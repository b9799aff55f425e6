/*
 * Static setters for six fields of a BadgesScoreboardMeFragment: a user badges ViewModel, two
 * child fragments, a badge helper, a preference store and a ViewModel factory. Each method writes
 * only its own field and reads nothing, so calls may come in any order.
 */
package com.elvavel.app.features.gamification.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.di.badge.model.GamificationBadgeHelper;
import com.elvavel.app.di.badge.presenter.UserBadgesViewModel;
import com.elvavel.app.preference.PreferenceStore;

public final class BadgesScoreboardMeFragmentMembersInjector {
    public static void injectMeRepository(BadgesScoreboardMeFragment instance, UserBadgesViewModel badgeScoreboardMeViewModel) {
        instance.badgeScoreboardMeViewModel = badgeScoreboardMeViewModel;
    }

    /**
     * Stores the EarnedBadgesFragment reference as given. EarnedBadgesFragmentFactory creates such
     * fragments with a plain constructor.
     */
    public static void injectEarnedBadgesFragment(BadgesScoreboardMeFragment instance, EarnedBadgesFragment earnedBadgesFragment) {
        instance.earnedBadgesFragment = earnedBadgesFragment;
    }

    public static void injectMeBadgeManager(BadgesScoreboardMeFragment instance, GamificationBadgeHelper gamificationBadgeHelper) {
        instance.gamificationBadgeHelper = gamificationBadgeHelper;
    }

    public static void injectDispatchingInjector(BadgesScoreboardMeFragment instance, PreferenceStore<Object> customPreferences) {
        instance.mCustomPreferences = customPreferences;
    }

    /**
     * The UserBadgesRankingFragment goes into userBadgesRankingFragment, while
     * BadgesScoreboardTeamFragment keeps the same type in teamBadgesRankingFragment.
     */
    public static void injectUserRankingFragment(BadgesScoreboardMeFragment instance, UserBadgesRankingFragment userRankingFragment) {
        instance.userBadgesRankingFragment = userRankingFragment;
    }

    public static void injectViewModelFactory(BadgesScoreboardMeFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
