/*
 * Static setters for three TimeEntryFilterActivity fields. Two of the fields hold separate
 * ViewModelProvider.Factory objects of the same type, so swapped arguments still compile.
 */
package com.elvavel.app.features.timesheets.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;

public final class TimeEntryFilterActivityInjector {
    public static void setViewModelFactory(TimeEntryFilterActivity instance, ViewModelProvider.Factory factory) {
        instance.viewModelFactory = factory;
    }

    public static void setFilterViewModelFactory(TimeEntryFilterActivity instance, ViewModelProvider.Factory filterViewModelFactory) {
        // This factory goes into viewModelProviderFactory, distinct from viewModelFactory above.
        instance.viewModelProviderFactory = filterViewModelFactory;
    }

    /**
     * setEventBus stores the preference store in the field named adapter.
     */
    public static void setEventBus(TimeEntryFilterActivity instance, PreferenceStore<Object> adapter) {
        instance.adapter = adapter;
    }
}
