/*
 * Static setters that assign injected dependencies to AnnouncementDetailActivity fields, one field
 * per method; each writes a different field, so they can run in any order, and a second call to
 * the same method replaces the earlier value.
 */
package com.elvavel.app.features.announcement.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;
import com.elvavel.app.utils.FileUtils;

public final class AnnouncementDetailActivityMembersInjector {

    /**
     * Holds the ViewModelProvider.Factory in viewModelFactory; androidx uses this kind of factory
     * to construct ViewModel instances.
     */
    public static void injectViewModelFactory(AnnouncementDetailActivity instance,
                                              ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectHelper(AnnouncementDetailActivity instance,
                                    AppDisplayHelper helper) {
        instance.helper = helper;
    }

    /**
     * The BaseUrlProvider argument is stored in mBaseUrlProvider.
     */
    public static void injectSettings(AnnouncementDetailActivity instance,
                                              BaseUrlProvider baseUrlProvider) {
        instance.mBaseUrlProvider = baseUrlProvider;
    }

    /**
     * Writes the PreferenceStore into mCustomPreference; the method name mentions an adapter, but
     * no adapter field is set here.
     */
    public static void injectAdapter(AnnouncementDetailActivity instance,
                                              PreferenceStore<Object> customPreference) {
        instance.mCustomPreference = customPreference;
    }

    /**
     * The FileUtils argument is stored in mFileUtils.
     */
    public static void injectTracker(AnnouncementDetailActivity instance,
                                     FileUtils fileUtils) {
        instance.mFileUtils = fileUtils;
    }

}
