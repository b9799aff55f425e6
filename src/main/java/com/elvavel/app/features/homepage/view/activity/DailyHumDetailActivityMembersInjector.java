/*
 * Fills four fields of a DailyHumDetailActivity from outside the class, one static setter per
 * field, with no checks and no return value. Each setter touches only its own field, so they can
 * run in any order. The activity's fields must not be private for these assignments to compile.
 */
package com.elvavel.app.features.homepage.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

public final class DailyHumDetailActivityMembersInjector {

    public static void injectUtils(DailyHumDetailActivity instance, AppDisplayHelper appDisplayHelper) {
        instance.helper = appDisplayHelper;
    }

    public static void injectPreferences(DailyHumDetailActivity instance, BaseUrlProvider networkHelper) {
        instance.networkHelper = networkHelper;
    }

    /**
     * Stores the PreferenceStore in mCustomPreference.
     */
    public static void injectEventBus(DailyHumDetailActivity instance, PreferenceStore<Object> customPreference) {
        instance.mCustomPreference = customPreference;
    }

    public static void injectViewModelFactory(DailyHumDetailActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
