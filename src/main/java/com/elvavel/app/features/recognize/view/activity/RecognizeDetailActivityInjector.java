/*
 * Wires four dependencies into a RecognizeDetailActivity: a BaseUrlProvider, a display helper, a
 * PreferenceStore<Object> and a ViewModelProvider.Factory. Each static method writes a single
 * field of the given instance and returns nothing, so they share no state and can run in any
 * order; calling one again replaces its earlier value.
 */
package com.elvavel.app.features.recognize.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

public final class RecognizeDetailActivityInjector {
    /**
     * The BaseUrlProvider is stored in mBaseUrlProvider.
     */
    public static void injectDetailProvider(RecognizeDetailActivity instance, BaseUrlProvider baseUrlProvider) {
        instance.mBaseUrlProvider = baseUrlProvider;
    }

    /**
     * The AppDisplayHelper is stored in helper.
     */
    public static void injectNavigator(RecognizeDetailActivity instance, AppDisplayHelper helper) {
        instance.helper = helper;
    }

    /**
     * The PreferenceStore is stored in mCustomPreference.
     */
    public static void injectMessageDispatcher(RecognizeDetailActivity instance, PreferenceStore<Object> customPreference) {
        instance.mCustomPreference = customPreference;
    }

    /**
     * The factory ends up in viewModelFactory.
     */
    public static void injectViewModelFactory(RecognizeDetailActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
