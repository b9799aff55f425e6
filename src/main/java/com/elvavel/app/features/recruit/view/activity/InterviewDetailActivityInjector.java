/*
 * Supplies an InterviewDetailActivity with four dependencies: an AccessRightsChecker, a
 * BaseUrlProvider, a PreferenceStore<Object> and a view-model factory. Each static method writes
 * exactly one field, so the calls share no state and need no particular order.
 */
package com.elvavel.app.features.recruit.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.ui.AccessRightsChecker;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;

public final class InterviewDetailActivityInjector {
    /**
     * The AccessRightsChecker is stored in accessRightHelper.
     */
    public static void injectScheduler(InterviewDetailActivity instance, AccessRightsChecker accessRightsChecker) {
        instance.accessRightHelper = accessRightsChecker;
    }

    /**
     * The BaseUrlProvider is stored in mBaseUrlProvider.
     */
    public static void injectDetailProvider(InterviewDetailActivity instance, BaseUrlProvider baseUrlProvider) {
        instance.mBaseUrlProvider = baseUrlProvider;
    }

    /**
     * The PreferenceStore is kept in dataHolder.
     */
    public static void injectMessageDispatcher(InterviewDetailActivity instance, PreferenceStore<Object> preferenceStore) {
        instance.dataHolder = preferenceStore;
    }

    public static void injectViewModelFactory(InterviewDetailActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
