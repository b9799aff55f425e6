package com.elvavel.app.features.jobs.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.jobs.adapter.JobListAdapter;

public final class JobsFragmentInjector {
    public static void injectPresenter(JobsFragment instance, JobListAdapter presenter) {
        // The JobListAdapter is stored in jobsHomeAdapter, replacing any earlier value.
        instance.jobsHomeAdapter = presenter;
    }

    public static void injectViewModelFactory(JobsFragment instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
