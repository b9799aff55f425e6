/*
 * Populates a GamificationFragment with a PreferenceStore, a GamificationBadgeHelper and a
 * ViewModelProvider.Factory through three static setters that each assign one field.
 */
package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.di.badge.model.GamificationBadgeHelper;
import com.elvavel.app.preference.PreferenceStore;

public final class GamificationFragmentMembersInjector {
    /**
     * Stores the PreferenceStore in mCustomPreferences.
     */
    public static void injectEventBus(GamificationFragment instance, PreferenceStore<Object> customPreferences) {
        instance.mCustomPreferences = customPreferences;
    }

    /**
     * Stores the GamificationBadgeHelper in mGamificationBadgeHelper.
     */
    public static void injectGamificationRepository(GamificationFragment instance, GamificationBadgeHelper gamificationBadgeHelper) {
        instance.mGamificationBadgeHelper = gamificationBadgeHelper;
    }

    /**
     * Like the other two setters, this one stores null unchecked, and the setters share no state,
     * so they can run in any order.
     */
    public static void injectViewModelFactory(GamificationFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
