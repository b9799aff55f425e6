package com.elvavel.app.features.recognize.view.activity;

import androidx.lifecycle.d0;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * Fills four independent fields of RecognizeDetailActivity.
 */
public final class RecognizeDetailActivityInjector {
    /**
     * The BaseUrlProvider is stored in baseUrlProvider.
     */
    public static void injectDetailProvider(RecognizeDetailActivity instance, BaseUrlProvider detailProvider) {
        instance.baseUrlProvider = detailProvider;
    }

    /**
     * The AppDisplayHelper is stored in displayHelper.
     */
    public static void injectNavigator(RecognizeDetailActivity instance, AppDisplayHelper navigator) {
        instance.displayHelper = navigator;
    }

    /**
     * The PreferenceStore is stored in customPreference.
     */
    public static void injectMessageDispatcher(RecognizeDetailActivity instance, PreferenceStore<Object> messageDispatcher) {
        instance.customPreference = messageDispatcher;
    }

    /**
     * Sets viewModelFactory. A null argument is stored unchanged.
     */
    public static void injectViewModelFactory(RecognizeDetailActivity instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
