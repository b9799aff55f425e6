/*
 * Static setters that assign the view-model factory and a SubmittedTimeSheetPagerAdapter into
 * SubmittedTimeSheetHomeActivity fields, replacing any earlier value.
 */
package com.elvavel.app.features.timesheets.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.timesheets.view.adapter.SubmittedTimeSheetPagerAdapter;

public final class SubmittedTimeSheetHomeActivityInjector {
    public static void setViewModelFactory(SubmittedTimeSheetHomeActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * setTimeSheetListUseCase stores the pager adapter in mFragmentPagerAdapter.
     */
    public static void setTimeSheetListUseCase(SubmittedTimeSheetHomeActivity instance, SubmittedTimeSheetPagerAdapter mFragmentPagerAdapter) {
        instance.mFragmentPagerAdapter = mFragmentPagerAdapter;
    }
}
