package com.elvavel.app.features.announcement.view.activity;

import androidx.lifecycle.d0;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;
import com.elvavel.app.utils.FileUtils;

/**
 * Each method overwrites one field with no null check; none reads another field, so they can run
 * in any order.
 */
public final class AnnouncementDetailActivityMembersInjector {

    public static void injectViewModelFactory(AnnouncementDetailActivity instance,
                                              d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectHelper(AnnouncementDetailActivity instance,
                                    AppDisplayHelper helper) {
        instance.helper = helper;
    }

    /**
     * The settings argument is stored in baseUrlProvider.
     */
    public static void injectSettings(AnnouncementDetailActivity instance,
                                              BaseUrlProvider settings) {
        instance.baseUrlProvider = settings;
    }

    public static void injectAdapter(AnnouncementDetailActivity instance,
                                              PreferenceStore<Object> adapter) {
        instance.customPreference = adapter;
    }

    /**
     * The FileUtils argument, named tracker, is stored in fileUtils.
     */
    public static void injectTracker(AnnouncementDetailActivity instance,
                                     FileUtils tracker) {
        instance.fileUtils = tracker;
    }

}
