package com.elvavel.app.features.recruit.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.ui.AccessRightsChecker;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;

/**
 * Fills four independent fields of InterviewDetailActivity.
 */
public final class InterviewDetailActivityInjector {
    /**
     * The AccessRightsChecker is stored in accessRightHelper.
     */
    public static void injectScheduler(InterviewDetailActivity instance, AccessRightsChecker scheduler) {
        instance.accessRightHelper = scheduler;
    }

    /**
     * The BaseUrlProvider is stored in mBaseUrlProvider.
     */
    public static void injectDetailProvider(InterviewDetailActivity instance, BaseUrlProvider detailProvider) {
        instance.mBaseUrlProvider = detailProvider;
    }

    /**
     * The PreferenceStore is stored in the field named dataHolder.
     */
    public static void injectMessageDispatcher(InterviewDetailActivity instance, PreferenceStore<Object> messageDispatcher) {
        instance.dataHolder = messageDispatcher;
    }

    /**
     * Sets viewModelFactory. A later call replaces the earlier value.
     */
    public static void injectViewModelFactory(InterviewDetailActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
