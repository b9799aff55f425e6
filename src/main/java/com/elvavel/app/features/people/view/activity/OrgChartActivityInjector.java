/*
 * Wires three dependencies into an OrgChartActivity: a display helper, a PreferenceStore<Object>
 * and a ViewModelProvider.Factory. Each method overwrites one field of the passed instance and
 * does nothing else, so the calls are independent of one another.
 */
package com.elvavel.app.features.people.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

public final class OrgChartActivityInjector {
    /**
     * The AppDisplayHelper is stored in helper.
     */
    public static void injectNavigator(OrgChartActivity instance, AppDisplayHelper navigator) {
        instance.helper = navigator;
    }

    /**
     * The PreferenceStore is stored in mCustomPreference.
     */
    public static void injectMessageDispatcher(OrgChartActivity instance, PreferenceStore<Object> messageDispatcher) {
        instance.mCustomPreference = messageDispatcher;
    }

    public static void injectViewModelFactory(OrgChartActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
