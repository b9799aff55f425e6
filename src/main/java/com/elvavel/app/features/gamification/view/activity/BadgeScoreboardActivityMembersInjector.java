/*
 * Static setters that hand a BadgeScoreboardActivity its preference store and its pager adapter,
 * one field each. Neither method checks its argument or reads existing state.
 */
package com.elvavel.app.features.gamification.view.activity;

import com.elvavel.app.badges.adapter.BadgesScoreboardPagerAdapter;
import com.elvavel.app.preference.PreferenceStore;

public final class BadgeScoreboardActivityMembersInjector {
    /**
     * Stores the PreferenceStore in mCustomPreference, overwriting any earlier reference.
     */
    public static void injectDispatchingInjector(BadgeScoreboardActivity instance, PreferenceStore<Object> customPreference) {
        instance.mCustomPreference = customPreference;
    }

    /**
     * Writes mViewPagerAdapter.
     */
    public static void injectScoreboardDependency(BadgeScoreboardActivity instance, BadgesScoreboardPagerAdapter viewPagerAdapter) {
        instance.mViewPagerAdapter = viewPagerAdapter;
    }
}
