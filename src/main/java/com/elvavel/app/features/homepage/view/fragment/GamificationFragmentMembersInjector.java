package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.di.badge.model.GamificationBadgeHelper;
import com.elvavel.app.preference.PreferenceStore;

/**
 * Plain setters with no null checks; a repeat call replaces the field.
 */
public final class GamificationFragmentMembersInjector {
    /**
     * Stores the PreferenceStore in customPreferences.
     */
    public static void injectEventBus(GamificationFragment instance, PreferenceStore<Object> customPreferences) {
        instance.customPreferences = customPreferences;
    }

    /**
     * Stores the GamificationBadgeHelper in gamificationBadgeHelper.
     */
    public static void injectGamificationRepository(GamificationFragment instance, GamificationBadgeHelper gamificationBadgeHelper) {
        instance.gamificationBadgeHelper = gamificationBadgeHelper;
    }

    public static void injectViewModelFactory(GamificationFragment instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
