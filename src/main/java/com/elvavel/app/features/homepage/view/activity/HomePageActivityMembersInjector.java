/*
 * Writes five dependencies into a HomePageActivity through static setters that each assign one
 * field and do nothing else. No setter reads another field, so call order is free. A null argument
 * is stored as null, and a second call replaces the first value.
 */
package com.elvavel.app.features.homepage.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.shortcut.ShortcutHelper;
import com.elvavel.app.feature.visibility.FeatureVisibility;
import com.elvavel.app.features.homepage.view.adapter.QuickActionAdapter;
import com.elvavel.app.preference.PreferenceStore;

public final class HomePageActivityMembersInjector {

    public static void injectEventBus(HomePageActivity instance, PreferenceStore<Object> customPreference) {
        instance.customPreference = customPreference;
    }

    /**
     * componentHelper receives the FeatureVisibility type that the fragment injectors store in
     * fields named homePageHelper or mHomePageHelper.
     */
    public static void injectFeatureRepository(HomePageActivity instance, FeatureVisibility componentHelper) {
        instance.componentHelper = componentHelper;
    }

    /**
     * Stores the QuickActionAdapter in quickActionAdapter.
     */
    public static void injectHomePagePresenter(HomePageActivity instance, QuickActionAdapter quickActionAdapter) {
        instance.quickActionAdapter = quickActionAdapter;
    }

    /**
     * Stores the ShortcutHelper in shortcutHelper.
     */
    public static void injectAnalyticsTracker(HomePageActivity instance, ShortcutHelper baseHelper) {
        instance.shortcutHelper = baseHelper;
    }

    public static void injectViewModelFactory(HomePageActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
