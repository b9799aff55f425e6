/*
 * Static setters that each write one field of a BadgeActivity: a list adapter, a preference store,
 * a badge helper and a ViewModel factory. Every method writes a different field and reads none, so
 * they can run in any order. None of them creates an object or checks its argument.
 */
package com.elvavel.app.features.gamification.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.di.badge.model.GamificationBadgeHelper;
import com.elvavel.app.badges.adapter.BadgeListAdapter;
import com.elvavel.app.preference.PreferenceStore;

public final class BadgeActivityMembersInjector {
    /**
     * Stores the argument in mBadgesGridViewAdapter, replacing any earlier value. A null argument is
     * stored unchanged.
     */
    public static void injectBadgeViewModel(BadgeActivity instance, BadgeListAdapter badgesGridViewAdapter) {
        instance.mBadgesGridViewAdapter = badgesGridViewAdapter;
    }

    /**
     * The PreferenceStore argument is kept in the field eventHolder.
     */
    public static void injectDispatchingInjector(BadgeActivity instance, PreferenceStore<Object> customPreference) {
        instance.eventHolder = customPreference;
    }

    public static void injectBadgeManager(BadgeActivity instance, GamificationBadgeHelper gamificationBadgeHelper) {
        instance.mGamificationBadgeHelper = gamificationBadgeHelper;
    }

    public static void injectViewModelFactory(BadgeActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
