/*
 * Static setters that assign the view-model factory and a TimeEntryPagerAdapter into
 * TimeEntryHomeActivity fields, replacing any earlier value.
 */
package com.elvavel.app.features.timesheets.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.timesheets.view.adapter.TimeEntryPagerAdapter;

public final class TimeEntryHomeActivityInjector {
    public static void setViewModelFactory(TimeEntryHomeActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * setTimeEntryUseCase stores the pager adapter in fragmentPagerAdapter.
     */
    public static void setTimeEntryUseCase(TimeEntryHomeActivity instance, TimeEntryPagerAdapter fragmentPagerAdapter) {
        instance.fragmentPagerAdapter = fragmentPagerAdapter;
    }
}
