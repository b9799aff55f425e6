/*
 * Static setters that assign the view-model factory and a TimeEntryListAdapter2 into
 * ApprovedTimeSheetListActivity fields, replacing any earlier value.
 */
package com.elvavel.app.features.timesheets.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.timesheets.view.adapter.TimeEntryListAdapter2;

public final class ApprovedTimeSheetListActivityInjector {
    public static void setViewModelFactory(ApprovedTimeSheetListActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * setTimeSheetUseCase stores the TimeEntryListAdapter2 in timeEntryListAdapter.
     */
    public static void setTimeSheetUseCase(ApprovedTimeSheetListActivity instance, TimeEntryListAdapter2 timeEntryListAdapter) {
        instance.timeEntryListAdapter = timeEntryListAdapter;
    }
}
