/*
 * Static setters that fill AnnouncementHomeActivity fields with injected values; each method
 * assigns one distinct field, so they are order-independent, and a repeated call overwrites the
 * previous value.
 */
package com.elvavel.app.features.announcement.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.announcement.adapter.AnnouncementListAdapter;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

public final class AnnouncementHomeActivityMembersInjector {

    /**
     * Assigns the ViewModelProvider.Factory to viewModelFactory with no null check.
     */
    public static void injectViewModelFactory(AnnouncementHomeActivity instance,
                                              ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * Assigns the AppDisplayHelper to helper as given.
     */
    public static void injectHelper(AnnouncementHomeActivity instance,
                                    AppDisplayHelper helper) {
        instance.helper = helper;
    }

    /**
     * This PreferenceStore goes to mCustomPreference; mAnnouncementHomeAdapter is
     * set only by injectListAdapter.
     */
    public static void injectAdapter(AnnouncementHomeActivity instance,
                                              PreferenceStore<Object> customPreference) {
        instance.mCustomPreference = customPreference;
    }

    /**
     * Stores the AnnouncementListAdapter instance as given, with no null check.
     */
    public static void injectListAdapter(AnnouncementHomeActivity instance,
                                              AnnouncementListAdapter adapter) {
        instance.mAnnouncementHomeAdapter = adapter;
    }
}
