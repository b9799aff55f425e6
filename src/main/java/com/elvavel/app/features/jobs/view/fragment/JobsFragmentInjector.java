/*
 * Gives a JobsFragment its JobListAdapter and view-model factory through two static setters that
 * write the fields directly, so those fields must be visible within this package.
 */
package com.elvavel.app.features.jobs.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.jobs.adapter.JobListAdapter;

public final class JobsFragmentInjector {
    public static void injectPresenter(JobsFragment instance, JobListAdapter jobListAdapter) {
        // The JobListAdapter is stored in mJobsHomeAdapter, replacing any earlier value.
        instance.mJobsHomeAdapter = jobListAdapter;
    }

    public static void injectViewModelFactory(JobsFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
