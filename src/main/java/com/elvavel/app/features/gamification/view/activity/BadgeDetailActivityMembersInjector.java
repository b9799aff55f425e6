/*
 * Static setters for three fields of a BadgeDetailActivity: its preference store, badge helper and
 * ViewModel factory. Each writes its own field, so call order does not matter, and a repeated call
 * keeps only the last value.
 */
package com.elvavel.app.features.gamification.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.di.badge.model.GamificationBadgeHelper;
import com.elvavel.app.preference.PreferenceStore;

public final class BadgeDetailActivityMembersInjector {
    /**
     * The argument is stored in mCustomPreference without a null check.
     */
    public static void injectDispatchingInjector(BadgeDetailActivity instance, PreferenceStore<Object> customPreference) {
        instance.mCustomPreference = customPreference;
    }

    /**
     * Only the reference is stored, so the activity shares the caller's helper object.
     */
    public static void injectBadgeManager(BadgeDetailActivity instance, GamificationBadgeHelper gamificationBadgeHelper) {
        instance.mGamificationBadgeHelper = gamificationBadgeHelper;
    }

    public static void injectViewModelFactory(BadgeDetailActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.mViewModelFactory = viewModelFactory;
    }
}
