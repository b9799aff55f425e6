package com.elvavel.app.features.people.view.activity;

import androidx.lifecycle.d0;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * Fills three independent fields of OrgChartActivity. Calls may come in any order.
 */
public final class OrgChartActivityInjector {
    /**
     * The AppDisplayHelper is stored in displayHelper.
     */
    public static void injectNavigator(OrgChartActivity instance, AppDisplayHelper navigator) {
        instance.displayHelper = navigator;
    }

    /**
     * The PreferenceStore is stored in customPreference.
     */
    public static void injectMessageDispatcher(OrgChartActivity instance, PreferenceStore<Object> messageDispatcher) {
        instance.customPreference = messageDispatcher;
    }

    /**
     * Sets viewModelFactory. A later call replaces the earlier value.
     */
    public static void injectViewModelFactory(OrgChartActivity instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
